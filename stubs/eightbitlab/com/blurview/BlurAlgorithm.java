// Stand-in for BlurView (Dimezis): a way of blurring.
package eightbitlab.com.blurview;

public interface BlurAlgorithm {
}
