// Stand-in for BlurView (Dimezis): the RenderEffect blur of API 31 and later.
package eightbitlab.com.blurview;

public class RenderEffectBlur implements BlurAlgorithm {
}
