/*
 * Abstract activity for a shake page. Each detected shake swaps in a background image, slides two
 * panels apart and back, plays a sound and vibrates. It then pauses shake detection for two
 * seconds before resuming and playing the sound again. The ShakeListener stops itself inside its
 * own callback, and the delayed runnable restarts it. onDestroy stops it for good. The sound pool
 * is built in onCreate before the listener exists, and its one sample id is stored under key 0.
 * Subclasses can override statusBarColor to tint the status bar.
 */
package com.caltevel.android.publibrary.shake;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.misc.BasicActivity;
import com.caltevel.android.publibrary.R;
import com.caltevel.android.publibrary.fontutil.FontUtil;
import com.caltevel.android.publibrary.utils.StatusBarColorUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Random;

public abstract class ShakeActivity extends BasicActivity
{
	/**
	 * Stopped on each shake and restarted two seconds later, so at most one shake is handled per
	 * two-second window.
	 */
	private ShakeListener mShakeListener = null;
	private RelativeLayout mImgUp;
	private RelativeLayout mImgDn;
	private Vibrator mVibrator;
	

	private ImageView shakeBg;
	private SoundPool sndPool;
	/**
	 * Maps a key to the sample id that SoundPool.load returns. Only key 0 is ever filled, by the
	 * thread started in loadSound.
	 */
	private HashMap<Integer, Integer> soundPoolMap = new HashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.shake_activity);

		// Runs after setContentView, so the status bar styling applies to the inflated layout.
		openTranslucentStatusBar();

		TextView title = (TextView) findViewById(R.id.textview_title);
		FontUtil.applyFont(title, FontUtil.LANTINGHEI_FONT);

		ImageView buttonBack = (ImageView) findViewById(R.id.button_back);
		buttonBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
		}
		});

		mVibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
		mImgUp = (RelativeLayout) findViewById(R.id.shakeImgUp);
		mImgDn = (RelativeLayout) findViewById(R.id.shakeImgDown);
		shakeBg = (ImageView) findViewById(R.id.shakeBg);
		
		loadSound();

		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener()
				{
					public void onShake() 
					{
						
						Random rand = new Random(); 
						// nextInt(1) draws from the range 0 to 0, so randNum is always 0 and the
						// lookup name is always "shake_img_bg0". getIdentifier returns 0 when no
						// mipmap has that name.
						int randNum= rand.nextInt(1);
						
						String str="shake_img_bg"+randNum;
						int resID=getResources().getIdentifier(str, "mipmap",
								getPackageName());
						shakeBg.setImageResource(resID);
						
						startAnim();						
						// Stopping here keeps further shakes from restarting the animation and
						// sound while this one plays.
						mShakeListener.stop();
						// Plays the key-0 sample at full left and right volume, priority 0, with
						// no loop, at 1.2 times normal rate.
						sndPool.play(soundPoolMap.get(0), 1, 1, 0, 0, 1.2f);
						startVibrato();
						new Handler().postDelayed(new Runnable(){
							public void run() 
							{							
								// Runs on the handler created here, 2000 ms after the shake. The
								// vibration pattern lasts 1400 ms, so cancel() normally finds it
								// already finished. A page left in the meantime stays unregistered.
								mVibrator.cancel();
								if (!isFinishing()) {
									mShakeListener.start();
								}
								
								Random rand=new Random();       
								int randNum= rand.nextInt(1);
								// randNum is again 0, so the same sample plays once more at normal
								// rate as detection resumes.
								sndPool.play(soundPoolMap.get(randNum), 1, 1, 0, 0, 1);  
								
							}
								}, 2000);						
					}
				});
	}

	private void openTranslucentStatusBar()
	{
		StatusBarColorUtil.displayTranslucentStatusBar(this);
		// The bar is made translucent first, then tinted with the value from statusBarColor().
		refreshStatuBarColor();
	}

	protected void refreshStatuBarColor()
	{
		setStatuBarColor(statusBarColor());
	}

	/**
	 * Returns a color resource id, not an ARGB value. Subclasses override this to change the tint.
	 */
	protected int statusBarColor()
	{
		return R.color.white;
	}

	private void setStatuBarColor(int color)
	{
		StatusBarColorUtil.setStatusBarColor(this, color);
	}

	private void loadSound(){  
		// Allows up to 10 simultaneous streams on the system audio stream.
		sndPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		// Opening and loading the asset runs off the UI thread. The map entry appears only once
		// load returns.
		new Thread()
		{

			public void run() {
				try {
					soundPoolMap.put(0, sndPool.load(getAssets().openFd("sound/shake_match.mp3"), 1));
				} catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Each AnimationSet composes two translations of half the view's own height: one over the
	 * first 1000 ms and the opposite one from 1000 to 2000 ms. Their sum is 0, so mImgUp rises and
	 * mImgDn drops, then both return to where they started. This matches the 2000 ms delay before
	 * detection resumes.
	 */
	public void startAnim ()
	{
		@SuppressWarnings("deprecation")
		AnimationSet animup = new AnimationSet(true);
		TranslateAnimation mytranslateanimup0 = new TranslateAnimation
				(
						Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF, -0.5f
						);
		mytranslateanimup0.setDuration(1000);
		TranslateAnimation mytranslateanimup1 = new TranslateAnimation
				(
						Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,	0.5f
						);
		mytranslateanimup1.setDuration(1000);
		mytranslateanimup1.setStartOffset(1000);
		animup.addAnimation(mytranslateanimup0);
		animup.addAnimation(mytranslateanimup1);
		mImgUp.startAnimation(animup);
		@SuppressWarnings("deprecation")
		AnimationSet animdn = new AnimationSet(true);
		TranslateAnimation mytranslateanimdn0 = new TranslateAnimation
				(
						Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF, 0.5f
						);
		mytranslateanimdn0.setDuration(1000);
		TranslateAnimation mytranslateanimdn1 = new TranslateAnimation
				(
						Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF, -0.5f
						);
		mytranslateanimdn1.setDuration(1000);
		mytranslateanimdn1.setStartOffset(1000);
		animdn.addAnimation(mytranslateanimdn0);
		animdn.addAnimation(mytranslateanimdn1);
		mImgDn.startAnimation(animdn);
	}

	public void startVibrato(){
		// Pattern timings are off/on pairs: wait 500 ms, vibrate 200, wait 500, vibrate 200, which
		// is 1400 ms in all. The -1 means no repeat.
		mVibrator.vibrate( new long[]{500,200,500,200}, -1); 
	}

	protected void onDestroy()
	{		
		super.onDestroy();
		// Null only if onCreate did not reach the listener's creation.
		if(mShakeListener!=null){
			mShakeListener.stop();
		}
	}
}
