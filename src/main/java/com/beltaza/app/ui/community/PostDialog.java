/*
 * Shows a menu dialog with post, video and vote choices. A tapped choice is reported to the
 * listener with its TYPE_ code, and then the dialog closes. show() animates the items in: the
 * cancel icon rotates, post slides up, and video follows 100 ms later through the shared Handler.
 * Tapping cancel or the background runs the reverse sequence, and only the end of the background
 * fade dismisses the dialog. Only the listener constructor sets mListener and mContext, which the
 * clicks and animations read.
 */
package com.beltaza.app.ui.community;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltaza.app.R;

public class PostDialog extends Dialog implements OnClickListener{
	
	public static final int TYPE_POST = 0;
	public static final int TYPE_VIDEO = 1;
	public static final int TYPE_VOTE = 2;
	
	public interface OnPostItemClickListener{
		public void onItemClick(Dialog dialog , int type);
	}
	
	
	private Handler mHandler = new Handler();
	
	private OnPostItemClickListener mListener;
	private Context mContext;
	
	private ImageView mCancel;
	private View mMainLayout;
	private TextView mPost;
	private TextView mVideo;
	private TextView mVote;

	public PostDialog(Context context , int theme) {
		super(context , theme);
		initView();
	}

	public PostDialog(Context context, OnPostItemClickListener listener) {
		this(context, R.style.post_dialog);
		mListener = listener;
		mContext = context;
	}

	private void initView() {
		setContentView(R.layout.dialog_send_post);
		
		mPost = (TextView) findViewById(R.id.post);
		mVideo = (TextView) findViewById(R.id.video);
		mVote = (TextView) findViewById(R.id.vote);
		mCancel = (ImageView) findViewById(R.id.cancel);
		mMainLayout = findViewById(R.id.bg);
		
		mPost.setOnClickListener(this);
		mVideo.setOnClickListener(this);
		mVote.setOnClickListener(this);
		mMainLayout.setOnClickListener(this);
		mCancel.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v){
		// With no listener, every tap is ignored, including cancel and the background.
		if(mListener != null){
			switch (v.getId()) {
			case R.id.post:
				mListener.onItemClick(PostDialog.this, TYPE_POST);
				dismiss();
				break;

			case R.id.video:
				mListener.onItemClick(PostDialog.this, TYPE_VIDEO);
				dismiss();
				break;
				
			case R.id.vote:
				mListener.onItemClick(PostDialog.this, TYPE_VOTE);
				dismiss();
				break;

			case R.id.cancel:
			// Tapping the background closes the dialog the same way as the cancel icon.
			case R.id.bg:
				dismissView();
				// Clicks are disabled so that repeated taps during the 500 ms fade do not restart
				// the close animations before dismiss() runs.
				mMainLayout.setClickable(false);
				mCancel.setClickable(false);
				break;
				
			default:
				break;
			}
		}
	}

	@Override
	public void show() {
		super.show();
		showView();
	}
	
	private void showView(){
		// Post is reset to invisible and video to gone, so a dialog shown again starts from the
		// hidden state.
		mPost.setVisibility(View.INVISIBLE);
		mVideo.setVisibility(View.GONE);
		mCancel.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.rotate_right));
		
		mPost.setVisibility(View.VISIBLE);
		Animation postAnimation = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in);
		final Animation videoAnimation = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in);
		mPost.startAnimation(postAnimation);
		
		// Video starts 100 ms after post, so the two items enter one after the other.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mVideo.setVisibility(View.VISIBLE);
				mVideo.startAnimation(videoAnimation);
				
			}
		}, 100);
	}
	
	private void dismissView(){
		final Animation mainAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
		// A fixed 500 ms overrides the resource's duration; the dialog stays open until this fade
		// ends.
		mainAnimation.setDuration(500);
		
		AnimationListener mainAnimationListener = new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				dismiss();
			}
		};
		
		
		mainAnimation.setAnimationListener(mainAnimationListener);
		
		mCancel.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.rotate_left));
		final Animation postAnimation = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out);
		final Animation videoAnimation = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out);
		// Video starts leaving at once, while post and the background wait 100 ms, so the order is
		// the reverse of showView.
		mVideo.startAnimation(videoAnimation);
		
		AnimationListener videoAnimationListener = new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Video becomes gone only after it has slid out, so it stays visible during the
				// animation.
				mVideo.setVisibility(View.GONE);
			}
		};
		videoAnimation.setAnimationListener(videoAnimationListener);
		
		
		AnimationListener postAnimationListener = new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				mPost.setVisibility(View.INVISIBLE);
				// Once post has slid out, the cancel icon is also removed, before the background
				// fade dismisses the dialog.
				mCancel.setVisibility(View.GONE);
			}
		};
		postAnimation.setAnimationListener(postAnimationListener);
		
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mPost.startAnimation(postAnimation);
			}
		}, 100);
		
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mMainLayout.startAnimation(mainAnimation);
			}
		}, 100);
	}
}
