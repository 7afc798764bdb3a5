/*
 * Places SpherePoint items on a sphere, rotates them and derives each point's screen position,
 * scale, alpha and color for drawing. layoutPoints does the full pass of placement, rotation
 * values, projection, index range and colors, while addPoint and refreshRotation only re-project.
 * Projection writes rotated coordinates back into every point, so each projection applies the
 * current rotation again on top of the last. It also leaves the shared list sorted from far to
 * near.
 */
package app.ui.widget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SphereLayout {
    private List<SpherePoint> points;
    private int radius;

    /**
     * interpolateColor reads only the first three entries of a start or end color, so the fourth
     * is ignored.
     */
    private static final float[] GOLD_COLOR = new float[]{0.886f, 0.725f, 0.188f, 1.0f};
    private static final float[] GRAY_COLOR = new float[]{0.3f,0.3f,0.3f,1.0f};
    private float[] startColor;
    private float[] endColor;

    private float sinX, cosX, sinY, cosY, sinZ, cosZ; //rotation pre-computed values
    /**
     * Lowest and highest SpherePoint index, set by layoutPoints and read by getDepthRatio to
     * spread the colors.
     */
    private int maxIndex,minIndex;
    private float rotationZ  = 0f;
    private float rotationX  = 0f;
    private float rotationY  = 0f;
    private boolean evenDistribution = true;

    /**
     * Depth range measured after the perspective offset. It only widens and is never reset, not
     * even by clear.
     */
    private float maxDepth = Float.MIN_VALUE;
    private float minDepth = Float.MAX_VALUE;



    public SphereLayout() {
        this(3);
    }

    public SphereLayout(int radius){
        this(new ArrayList<SpherePoint>(),radius);
    }

    public SphereLayout(List<SpherePoint> points,int radius){
        this(points,radius,GOLD_COLOR,GRAY_COLOR);
    }

    public SphereLayout(List<SpherePoint> points,int radius,float[] startColor,float[] endColor) {
        this.points = points;
        this.radius = radius;
        this.startColor = startColor;
        this.endColor = endColor;
    }


    public void layoutPoints(boolean evenDistribution){
        this.evenDistribution = evenDistribution;
        distributePoints(evenDistribution);
        setRotation(rotationX,rotationY,rotationZ);
        projectPoints();

        // layout by position
        maxIndex = 0;
        minIndex = 9999;

        for (int i = 0; i < points.size(); i++) {
            int rank = points.get(i).getIndex();
            maxIndex = Math.max(maxIndex,rank);
            minIndex = Math.min(minIndex,rank);
        }



        for (int i = 0; i < points.size(); i++) {
            applyColor(points.get(i));
        }


    }

    /**
     * Returns the internal list itself, so changes made through it alter the layout.
     */
    public List<SpherePoint> getPoints() {
        return points;
    }

    private void applyColor(SpherePoint point) { // apply the weight , then get the Color
        float colorFactor = getDepthRatio(point);

        point.setColor(interpolateColor(colorFactor));
    }



    /**
     * Re-projects only when the X or Y step exceeds 0.1 degrees in size, so a Z step alone is
     * ignored. Each call turns the points again: with rotationX at 2, they turn another 2 degrees
     * about X per call.
     */
    public void refreshRotation(){
        if(Math.abs(rotationX)>0.1||Math.abs(rotationY)>0.1){
            setRotation(rotationX,rotationY,rotationZ);
            projectPoints();
        }
    }

    private void projectPoints() {
        int size = points.size();
        for(int i = 0; i < size; i++) {

            final SpherePoint point = points.get(i);
            float px = point.getX();
            float py = point.getY();
            float pz = point.getZ();

            // Rotates about X, then Y, then Z, using the values cached by setRotation.
            float y2 = py * cosX + pz * -sinX;
            float z2 = py * sinX + pz * cosX;
            float x3 = px * cosY + z2 * sinY;
            float z3 = px * -sinY + z2 * cosY;
            float x4 = x3 * cosZ + y2 * -sinZ;
            float y4 = x3 * sinZ + y2 * cosZ;

            px = x4;py = y4;pz = z3;
            point.setX(px);
            point.setY(py);
            point.setZ(pz);

            pz +=radius*2;
            // With radius 3, a rotated z of -3 gives pz 3 and scale 2, z 0 gives scale 1, and z 3
            // gives pz 9 and scale about 0.67. Screen coordinates are x and y times scale,
            // truncated.
            float scale = (radius*2) / (1f * pz);
            int scaleX = (int) (px * scale);
            int scaleY = (int) (py * scale);

            point.setScreenX(scaleX);
            point.setScreenY(scaleY);
            point.setScale(scale);

            maxDepth = Math.max(maxDepth, pz);
            minDepth = Math.min(minDepth, pz);
            // Alpha is 1 at the smallest depth seen so far and 0 at the largest, measured against
            // the range accumulated up to this point.
            float alpha = maxDepth == minDepth ? 1f : 1 - (pz - minDepth) / (maxDepth - minDepth);
            point.setAlpha(alpha);

        }
        sortPoints();
    }

    /**
     * With indices from 2 to 6, index 4 gives (4-2)/(6-2) = 0.5. Equal bounds give 1, which is the
     * end color.
     */
    private float getDepthRatio(SpherePoint point) {
        int rank = point.getIndex();
        if (minIndex == maxIndex) // avoid divide zero
            return 1f;
        return (rank - minIndex) / (float) (maxIndex - minIndex);
    }

    private void distributePoints(boolean evenDistribution) {
        int size = points.size();
        for (int i = 1; i < size+1; i++) {
            double theta,phi;
            if(evenDistribution){ // points evenly distributed on the spherical surface
                // Spiral placement: with 4 points, i = 1 gives acos(-0.75), about 2.42 radians,
                // and i = 4 gives acos(0.75), about 0.72. phi grows with theta, so the points wind
                // around the sphere.
                theta = Math.acos(-1 + (2 * i - 1) / (double) size);
                phi = Math.sqrt(size * Math.PI) * theta;
            }else{ // totally random points
                theta = Math.random() * Math.PI;
                phi = Math.random() * 2 * Math.PI;
            }

            SpherePoint point = points.get(i-1);

            // Rebuilding coordinates from theta and phi discards any earlier rotation.
            point.setX((int)(radius * Math.cos(phi) * Math.sin(theta)));
            point.setY((int)(radius * Math.sin(phi) * Math.sin(theta)));
            point.setZ((int)(radius * Math.cos(theta)));

        }
    }


    /**
     * Colors the point with the index range from the last layoutPoints and places it at random. It
     * then re-projects and re-sorts every point, which also turns them all by the current
     * rotation.
     */
    public void addPoint(SpherePoint point){
        applyColor(point);
        randomizePoint(evenDistribution,point);
        points.add(point);
        projectPoints();
    }

    /**
     * Always random, whatever evenDistribution holds: theta is in [0, π) and phi is in [0, 2π).
     */
    private void randomizePoint(boolean evenDistribution,SpherePoint point) {
        int i = points.size();
        double theta = Math.random() * Math.PI;
        double phi = Math.random() * 2 * Math.PI;

        point.setX((int)(radius * Math.cos(phi) * Math.sin(theta)));
        point.setY((int)(radius * Math.sin(phi) * Math.sin(theta)));
        point.setZ((int)(radius * Math.cos(theta)));
    }

    static class DepthComparator implements Comparator<SpherePoint> {
        @Override
        public int compare(SpherePoint p1, SpherePoint p2) {
            // Sorts ascending by scale, so the list runs from the farthest point (smallest scale)
            // to the nearest.
            return Double.compare(p1.getScale(), p2.getScale());
        }
    }

    public void sortPoints(){
        Collections.sort(points,new DepthComparator());
    }


    /**
     * Returns [alpha, r, g, b] with alpha set to 1. A factor of 0.5 with the default colors gives
     * red (0.886 + 0.3) / 2 = 0.593.
     */
    private float[] interpolateColor(float factor) {
        float[] interpolatedColor = new float[4];
        interpolatedColor[0] = 1f;
        for (int i = 1; i < 4; i++) {
            interpolatedColor[i] = startColor[i-1] * (1f - factor) + endColor[i-1] * factor;
        }

        return interpolatedColor;
    }

    private void setRotation(float x, float y, float z) {
        double angleX = Math.PI / 180 * x;
        sinX = (float) Math.sin(angleX);
        cosX = (float) Math.cos(angleX);
        double angleY = Math.PI / 180 * y;
        sinY = (float) Math.sin(angleY);
        cosY = (float) Math.cos(angleY);
        double angleZ = Math.PI / 180 * z;
        sinZ = (float) Math.sin(angleZ);
        cosZ = (float) Math.cos(angleZ);
    }





    public SpherePoint getPoint(int i){
        return points.get(i);
    }


    public void setStartColor(float[] startColor) {
        this.startColor = startColor;
    }

    public void setEndColor(float[] endColor) {
        this.endColor = endColor;
    }

    public void setRotationX(float rotationX) {
        this.rotationX = rotationX;
    }

    public void setRotationY(float rotationY) {
        this.rotationY = rotationY;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
    public void clear(){
        points.clear();
    }
}
