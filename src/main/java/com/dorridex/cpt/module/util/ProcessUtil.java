/*
 * Animates a pop-up menu of icons in a view group. Icons fly out from a point near the toggle
 * button and are pulled back to it. A chosen icon grows and fades while the others shrink and
 * fade. Favourite and like saves are passed to DataHelper. initOffset should run first, or the
 * fixed defaults are used for the fly point.
 */
package com.dorridex.cpt.module.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.dorridex.cpt.db.DataHelper;

/**
 * 答题界面左下角的弹出菜单（收藏、喜欢）：图标从开关按钮处弹出、收回，
 * 选中的图标放大消失，其余缩小消失；以及两种保存。
 */
public class ProcessUtil {

	/** 图标弹出的起点相对开关按钮中心的偏移（像素） */
	private static int xOffset = 15;
	/**
	 * These defaults apply until initOffset replaces them from the display density.
	 */
	private static int yOffset = -13;

	/** 按屏幕密度算出偏移 */
	public static void initOffset(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// With density 2.0, xOffset becomes 21 and yOffset becomes -17, since the cast cuts off
		// the fraction.
		xOffset = (int) (10.667 * density);
		yOffset = -(int) (8.667 * density);
	}

	public static Animation getRotateAnimation(float fromDegrees,
			float toDegrees, int durationMillis) {
		RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotate.setDuration(durationMillis);
		// fillAfter keeps the final rotation after the animation ends.
		rotate.setFillAfter(true);
		return rotate;
	}

	/** 显示 viewgroup 的各个图标，从开关按钮处飞到各自的位置 */
	public static void startAnimationsIn(ViewGroup viewgroup, int durationMillis) {
		int count = viewgroup.getChildCount();
		for (int i = 0; i < count; i++) {
			View icon = viewgroup.getChildAt(i);
			icon.setVisibility(View.VISIBLE);
			icon.setClickable(true);
			icon.setFocusable(true);
			MarginLayoutParams mlp = (MarginLayoutParams) icon.getLayoutParams();
			// Each icon starts at its margins minus the offset and ends at its laid-out place;
			// leftMargin 100 and bottomMargin 50 with offsets 21 and -17 give a start of (-79,
			// 33).
			Animation animation = new TranslateAnimation(-mlp.leftMargin
					+ xOffset, 0F, mlp.bottomMargin + yOffset, 0F);
			animation.setFillAfter(true);
			animation.setDuration(durationMillis);
			// Starts are spread over 100 ms: with 3 icons they begin at 0, 50 and 100 ms, and a
			// single icon starts at once.
			animation.setStartOffset(count > 1 ? (i * 100) / (count - 1) : 0);
			animation.setInterpolator(new OvershootInterpolator(2F));
			icon.startAnimation(animation);
		}
	}

	/** 把 viewgroup 的各个图标收回开关按钮处，然后隐藏 */
	public static void startAnimationsOut(ViewGroup viewgroup,
			int durationMillis) {
		int count = viewgroup.getChildCount();
		for (int i = 0; i < count; i++) {
			final View icon = viewgroup.getChildAt(i);
			MarginLayoutParams mlp = (MarginLayoutParams) icon.getLayoutParams();
			Animation animation = new TranslateAnimation(0F, -mlp.leftMargin
					+ xOffset, 0F, mlp.bottomMargin + yOffset);
			animation.setFillAfter(true);
			animation.setDuration(durationMillis);
			// The stagger runs backwards: with 3 icons the delays are 150, 100 and 50 ms.
			animation.setStartOffset(count > 1 ? ((count - i) * 100)
					/ (count - 1) : 0);
			animation.setInterpolator(new AnticipateInterpolator(2F));
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					// Hiding and disabling happen only when each icon's animation ends, so icons
					// stay clickable while they fly back.
					icon.setVisibility(View.GONE);
					icon.setClickable(false);
					icon.setFocusable(false);
				}
			});
			icon.startAnimation(animation);
		}
	}

	/** 选中的图标：放大并淡出 */
	public static Animation getMaxAnimation(int durationMillis) {
		// A scale of 4 makes the icon four times its size while it fades.
		return scaleAndFade(4.0f, durationMillis);
	}

	/** 其余的图标：缩小并淡出 */
	public static Animation getMiniAnimation(int durationMillis) {
		// A scale of 0 shrinks the icon to nothing while it fades.
		return scaleAndFade(0.0f, durationMillis);
	}

	private static Animation scaleAndFade(float scale, int durationMillis) {
		// true makes scale and fade share one interpolator and one duration.
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(new ScaleAnimation(1.0f, scale, 1.0f, scale,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f));
		animationSet.addAnimation(new AlphaAnimation(1.0f, 0.0f));
		animationSet.setDuration(durationMillis);
		animationSet.setFillAfter(true);
		return animationSet;
	}

	/** 收藏 fileId（用户 userid） */
	public static void SaveToFavorties(DataHelper dataHelper, String fileId,
			String userid) {
		dataHelper.SaveFavorite(fileId, userid);
	}

	/** 喜欢 fileId（用户 userid） */
	public static void SaveToLove(DataHelper dataHelper, String fileId,
			String userid) {
		dataHelper.SaveLove(fileId, userid);
	}
}
