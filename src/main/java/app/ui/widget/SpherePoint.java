/*
 * Holds one sphere item: its 3D position, projected screen position, scale, alpha, color and an
 * optional attached View. Color is kept as floats in the order alpha, red, green, blue, each from
 * 0 to 1.
 */
package app.ui.widget;

import android.graphics.Color;
import android.view.View;

public class SpherePoint {
    private float x,y,z;
    private float alpha;
    private int index;
    private float[] color;
    private float scale;
    private float screenX;
    private float screenY;
    private View view;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Defaults to the origin, scale 1 and index 0.
     */
    public SpherePoint() {
        this(0, 0, 0, 1, 0);
    }

    public SpherePoint(int index) {
        this(0, 0, 0, 1, index);
    }

    public SpherePoint(float x, float y, float z, float scale, int index) {
        this.x = x;
        this.y = y;
        this.z = z;
        screenX = 0;
        screenY = 0;
        color = new float[]{1f,0.5f,0.5f,0.5f};
        this.scale = scale;
        this.index = index;

    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        // Also writes alpha into the color array, so getArgb reflects it.
        color[0] = alpha;
    }

    public float getAlpha() {
        return alpha;
    }

    public int getArgb(){
        // Each channel is scaled to 0-255 by truncation, so 0.5 becomes 127.
        int a = (int) (color[0] * 255);
        int r = (int) (color[1] * 255);
        int g = (int) (color[2] * 255);
        int b = (int) (color[3] * 255);
        return Color.argb(a, r, g, b);
    }

    public void setColor(float[] color) {
        if(color!=null){
            // Copies right-aligned: a 3-element array fills red, green and blue and keeps alpha,
            // and a 4-element array, as SphereLayout passes, replaces alpha too. Longer arrays
            // throw IndexOutOfBoundsException, and null is ignored.
            System.arraycopy(color,0, this.color,this.color.length-color.length,color.length);
        }
    }




    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setZ(float z) {
        this.z = z;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setScreenX(float screenX) {
        this.screenX = screenX;
    }

    public void setScreenY(float screenY) {
        this.screenY = screenY;
    }

    public float getScreenX() {
        return screenX;
    }

    public float getScreenY() {
        return screenY;
    }
}
