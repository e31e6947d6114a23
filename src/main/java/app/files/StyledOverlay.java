/*
 * Gives overlays fixed style defaults: icon size 22, layer 1 and full alpha 0xff.
 */
package app.files;

public abstract class StyledOverlay extends Overlay {
	public int getIconSize(){
		return 22;
	}
	private int alpha = 0xff;
	protected int anchorOffset = 0;
	public int getLayer(){
		return 1;
	}
	
	public int getAlpha(){
		return alpha ;
	}
}
