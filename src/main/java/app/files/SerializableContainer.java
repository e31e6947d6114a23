/*
 * Marker combining Serializable with Container, adding no members of its own.
 */
package app.files;

import java.io.Serializable;

public interface SerializableContainer extends Serializable, Container {
}
