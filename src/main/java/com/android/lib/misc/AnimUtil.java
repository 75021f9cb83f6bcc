/*
 * Builds alpha and translate view animations with a given duration, either returning them for
 * later use or starting them on a view at once. startAnimSet groups several animations into one
 * set that shares a single interpolator and leaves the view in its end state.
 */
package com.android.lib.misc;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class AnimUtil
{
	public static void startAlphaAnim(View anim_view, float from, float to, long duration)
	{
		anim_view.startAnimation(alphaAnim(from, to, duration));
	}

	public static void startTranslateAnim(View anim_view, float xfrom, float xto, float yfrom, float yto, long duration)
	{
		anim_view.startAnimation(translateAnim(xfrom, xto, yfrom, yto, duration));
	}

	public static Animation alphaAnim(float from, float to, long duration)
	{
		Animation alpha_anim = new AlphaAnimation(from, to);
		alpha_anim.setDuration(duration);

		return alpha_anim;
	}

	public static Animation translateAnim(float xfrom, float xto, float yfrom, float yto, long duration)
	{
		// The four values are pixel offsets from the view's own position, in x-from, x-to, y-from,
		// y-to order.
		Animation translate_anim = new TranslateAnimation(xfrom, xto, yfrom, yto);
		translate_anim.setDuration(duration);

		return translate_anim;
	}

	public static void startAnimSet(View anim_view, Animation[] anims)
	{
		AnimationSet anim_set = new AnimationSet(true);

		// With a null or empty array nothing starts and the new set is discarded.
		if(anims != null && anims.length > 0)
		{
			for(Animation anim : anims)
			{
				anim_set.addAnimation(anim);
			}

			// Fill-after keeps the view drawn at the final alpha and offset once the set ends.
			anim_set.setFillAfter(true);

			anim_view.startAnimation(anim_set);
		}
	}
}
