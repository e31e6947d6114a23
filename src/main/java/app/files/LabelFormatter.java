package app.files;

import java.text.Normalizer;

public class LabelFormatter {

    /**
     * A label from a name: the name without its accents ("Málaga" gives "Malaga").
     */
    public static String fromName(String name) {
        return name == null ? null : Normalizer.normalize(name, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }
}
