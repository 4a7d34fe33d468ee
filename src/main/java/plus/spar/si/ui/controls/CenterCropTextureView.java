/*
 * Scales the content so a source of the given aspect ratio fills the view without distortion,
 * cropping the overflow around the centre. setAspectRatio stores the ratio and applies a matrix
 * once the view has a measured size, and onMeasure applies it again when the size changes.
 */
package plus.spar.si.ui.controls;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * Center crops the {@link TextureView} to avoid distortion.
 */
public class CenterCropTextureView extends TextureView
{
	//region Fields
	private float ratioWidth;
	private float ratioHeight;
	private float lastWidth;
	private float lastHeight;
	//endregion

	//region Constructor
	public CenterCropTextureView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	//endregion

	//region Methods
	public void setAspectRatio(float width, float height)
	{
		ratioWidth = width;
		ratioHeight = height;

		float w = getMeasuredWidth();
		float h = getMeasuredHeight();

		// Before the first measure the size is zero; the ratio is still stored, and onMeasure
		// applies it later because lastWidth stays unchanged.
		if(width <= 0 || height <= 0 || w <= 0 || h <= 0)
		{
			return;
		}

		lastWidth = w;
		lastHeight = h;

		float scaleX = 1f;
		float scaleY = 1f;

		float ratioAspect = width / height;
		float cropAspect = w / h;

		// Example: a 1000x500 view (aspect 2) showing a 4:3 source gives scale = 1000/4*3 = 750
		// and scaleY = 750/500 = 1.5. The stretched content is pulled back to 4:3, and its top and
		// bottom are cut off.
		if(cropAspect > ratioAspect)
		{
			// Height should be cropped
			float scale = w / width * height;
			scaleY = scale / h;
		}
		else
		{
			// Width should be cropped
			float scale = h / height * width;
			scaleX = scale / w;
		}

		float pivotPointX = w / 2f;
		float pivotPointY = h / 2f;

		Matrix matrix = new Matrix();
		matrix.setScale(scaleX, scaleY, pivotPointX, pivotPointY);
		setTransform(matrix);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		float newWidth = getMeasuredWidth();
		float newHeight = getMeasuredHeight();

		if(newWidth != lastWidth || newHeight != lastHeight)
		{
			if(ratioWidth != 0 && ratioHeight != 0)
			{
				setAspectRatio(ratioWidth, ratioHeight);
			}
		}

	}

	//endregion
}
