/*
 * Runs a guided photo sequence: it opens the camera, shows a live preview on a SurfaceView and
 * steps through a fixed list of shot titles chosen by the plug_type argument. The lifecycle
 * methods and the SurfaceHolder callbacks share mCamera and mHolder: onResume opens and configures
 * the camera, the surface callbacks start or restart preview, and onPause or surface destruction
 * releases it. A shot goes from the capture button to autofocus and then the picture callback,
 * which writes a temp JPEG and switches button panels. The user keeps the photo as a Resource or
 * retakes it, and finishing returns every kept photo to the host activity.
 */
package com.beltaza.app.ui.service.share.collect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.mediapicker.Resource;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.Ln;
import com.beltaza.app.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class CustomCarmeraFragment extends BaseFragment implements SurfaceHolder.Callback, View.OnClickListener
{


	/**
	 * Argument key and its three accepted values; any other value leaves titleList empty.
	 */
	private final String PLUG_TYPE = "plug_type";
	private final String PLUG_AC = "ac";
	private final String PLUG_DC = "dc";
	private final String PLUG_INDUSTRY = "industry";
	/**
	 * Set once in onCreate; falls back to ac when the argument is absent.
	 */
	private String plug_type = "";
	/**
	 * View fields are filled by the generated binder and nulled again by its unbind.
	 */
	@Bind(R.id.recapture_or_next_layout)
	View nextOrRecaptureLayout;
	@Bind(R.id.do_capture_layout)
	View doCaptureLayout;
	@Bind(R.id.complete_goon_layout)
	View completeOrGoOnLayout;
	@Bind(R.id.capture_goon)
	TextView captureGoOn;
	@Bind(R.id.frist_photo_title)
	TextView fristTitle;
	@Bind(R.id.capture_do)
	ImageView captureTextView;
	@Bind(R.id.second_photo_title)
	TextView secondTitle;
	@Bind(R.id.three_photo_title)
	TextView threeTitle;
	@Bind(R.id.surfaceview)
	SurfaceView mSurfaceView;
	@Bind(R.id.cancel)
	TextView cancel;
	private Camera mCamera;
	/**
	 * Kept photos in shot order; its size is the index of the title now being shot and decides
	 * which panel follows a capture.
	 */
	private ArrayList<Resource> resources = new ArrayList<Resource>();
	/**
	 * Titles for the current plug type, filled in onCreate before any view exists.
	 */
	private List<String> titleList = new ArrayList<String>();
	/**
	 * Most recent capture, not yet kept; null after a failed save.
	 */
	private File tempFile = null;
	/**
	 * Assigned in onViewCreated; onResume starts preview only once it is set.
	 */
	SurfaceHolder mHolder;

	/**
	 * Shows previous, current and next titles with n = resources.size() as the current index. For
	 * ac/dc at n = 3 they are titleList[2], [3] and [4]. At n = 0 the previous slot is hidden, and
	 * from n = 7 (the last of eight titles) the next slot is hidden because [n+1] would be out of
	 * range. The industry branch is the same with bound 8 for its nine titles.
	 */
	private void updateTiltleUI()
	{
		if (PLUG_AC.equals(plug_type) || PLUG_DC.equals(plug_type))
		{
			if (0 == resources.size())
			{
				fristTitle.setVisibility(View.INVISIBLE);
				secondTitle.setVisibility(View.VISIBLE);
				threeTitle.setVisibility(View.VISIBLE);
				secondTitle.setText(titleList.get(resources.size()));
				threeTitle.setText(titleList.get(resources.size()+1));
			}
			else if (resources.size() > 0 && resources.size() < 7)
			{
				fristTitle.setVisibility(View.VISIBLE);
				secondTitle.setVisibility(View.VISIBLE);
				threeTitle.setVisibility(View.VISIBLE);
				fristTitle.setText(titleList.get(resources.size() - 1));
				secondTitle.setText(titleList.get(resources.size()));
				threeTitle.setText(titleList.get(resources.size()+1));
			}
			else
			{
				fristTitle.setVisibility(View.VISIBLE);
				secondTitle.setVisibility(View.VISIBLE);
				threeTitle.setVisibility(View.INVISIBLE);
				fristTitle.setText(titleList.get(resources.size() -1));
				secondTitle.setText(titleList.get(resources.size()));
			}
		}
		else if (PLUG_INDUSTRY.equals(plug_type))
		{
			if (0 == resources.size())
			{
				fristTitle.setVisibility(View.INVISIBLE);
				secondTitle.setVisibility(View.VISIBLE);
				threeTitle.setVisibility(View.VISIBLE);
				secondTitle.setText(titleList.get(resources.size()));
				threeTitle.setText(titleList.get(resources.size()+1));
			}
			else if (resources.size() > 0 && resources.size() < 8)
			{
				fristTitle.setVisibility(View.VISIBLE);
				secondTitle.setVisibility(View.VISIBLE);
				threeTitle.setVisibility(View.VISIBLE);
				fristTitle.setText(titleList.get(resources.size() - 1));
				secondTitle.setText(titleList.get(resources.size()));
				threeTitle.setText(titleList.get(resources.size()+1));
			}
			else
			{
				fristTitle.setVisibility(View.VISIBLE);
				secondTitle.setVisibility(View.VISIBLE);
				threeTitle.setVisibility(View.INVISIBLE);
				fristTitle.setText(titleList.get(resources.size() -1));
				secondTitle.setText(titleList.get(resources.size()));
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TranslucentStatusCompat.requestTranslucentStatus(getActivity());
		plug_type = getArguments().getString(PLUG_TYPE, PLUG_AC);
		// ac and dc share one list of eight titles; industry has nine.
		if (PLUG_AC.equals(plug_type) || PLUG_DC.equals(plug_type))
		{
			titleList.add("设备正视图");
			titleList.add("设备侧视图");
			titleList.add("设备45度角视图");
			titleList.add("设备铭牌图");
			titleList.add("枪口/插座图");
			titleList.add("充电枪logo图");
			titleList.add("紧急停止按钮图");
			titleList.add("充电中电桩图");
		}
		else if (PLUG_INDUSTRY.equals(plug_type))
		{
			titleList.add("设备正视图");
			titleList.add("插座接口图");
			titleList.add("其它照片1");
			titleList.add("其它照片2");
			titleList.add("其它照片3");
			titleList.add("其它照片4");
			titleList.add("其它照片5");
			titleList.add("其它照片6");
			titleList.add("其它照片7");
		}
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.content_device_camera, container, false);
	}

	/**
	 * Opens only when no camera is held, so after onPause released it this reopens and
	 * reconfigures it. If opening fails, the parameter step logs the failure and setStartPreView
	 * then finishes the activity.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		if (mCamera == null)
		{
			mCamera = getCamera();
			initCameraAndPreviewSize();
			if (mHolder != null)
			{
				setStartPreView(mCamera, mHolder);
			}
		}
	}

	private void setStartPreView(Camera camera, SurfaceHolder holder)
	{
		// A null camera shows a message about camera permission and closes the host activity.
		if (camera == null)
		{
			Toost.message("请先开启摄像头权限");
			getActivity().finish();
		}
		else
		{
			try
			{
				camera.setPreviewDisplay(holder);
				// Rotates the preview 90 degrees, the same rotation assumed by initSurfaceViewSize
				// and the EXIF tag written after a capture.
				camera.setDisplayOrientation(90);
				camera.startPreview();
			}
			catch (Throwable throwable)
			{

				Ln.w(throwable);
			}
		}
	}

	/**
	 * Camera.open picks the first back-facing camera; any exception becomes a null return, which
	 * callers check.
	 */
	private Camera getCamera()
	{
		Camera camera;
		try
		{
			camera = Camera.open();
		}
		catch (Exception e)
		{
			camera = null;
			e.printStackTrace();
		}
		return camera;
	}

	/**
	 * 关闭资源
	 */
	private void releaseCamera()
	{
		// Stopping preview before release and then nulling the field lets onResume see null and
		// reopen; a second call does nothing.
		try
		{
			if (mCamera != null)
			{
				mCamera.setPreviewCallback(null);
				mCamera.stopPreview();
				mCamera.release();
				mCamera = null;
			}
		}
		catch (Throwable throwable)
		{

			Ln.w(throwable);
		}

	}

	/**
	 * Preview and picture sizes both take the largest supported area. The surface is sized from
	 * the picture size, since s is reassigned before initSurfaceViewSize, and setParameters
	 * applies every change at once. Any failure, including a null camera, is only logged.
	 */
	private void initCameraAndPreviewSize()
	{
		try
		{
			Camera.Parameters mParameters = mCamera.getParameters();
			mParameters.setPictureFormat(ImageFormat.JPEG);
			Camera.Size s = getBestSupportedSize(mParameters.getSupportedPreviewSizes());
			mParameters.setPreviewSize(s.width, s.height);
			//设置拍照大小
			s = getBestSupportedSize(mParameters.getSupportedPictureSizes());
			mParameters.setPictureSize(s.width, s.height);
			//设置自动对焦
			mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			initSurfaceViewSize(s);
			mCamera.setParameters(mParameters);
		}
		catch (Throwable throwable)
		{
			Ln.w(throwable);
		}
	}

	/**
	 * Fits the rotated picture size to the screen while keeping its ratio. For a 4000x3000 picture
	 * on a 1080x1920 screen, width becomes 3000 and height 4000; since 3000 > 1080, height =
	 * 4000*1080/3000 = 1440 and width = 1080. Height is scaled to the screen only when the width
	 * already fits.
	 */
	private void initSurfaceViewSize(Camera.Size s)
	{
		ViewGroup.LayoutParams params = mSurfaceView.getLayoutParams();
		// The preview is rotated by 90 degrees, so width and height swap
		int height = s.width;
		int width = s.height;
		int screenWidth = AndroidUtils.getWidth(getContext());
		int screenHeight = AndroidUtils.getHeight(getContext());
		if (width > screenWidth)
		{
			height = (int) (height * screenWidth / (float) width);
			width = screenWidth;
		}
		else if (height > screenHeight)
		{
			width = (int) (width * screenHeight / (float) height);
			height = screenHeight;
		}
		params.width = width;
		params.height = height;
		mSurfaceView.setLayoutParams(params);
	}

	/**
	 * A picture is taken only if autofocus reports success; otherwise nothing happens and the user
	 * must tap again.
	 */
	private synchronized void captrue()
	{
		try
		{
			mCamera.autoFocus(new Camera.AutoFocusCallback()
			{
				@Override
				public void onAutoFocus(boolean success, Camera camera)
				{
					if (success)
					{
						mCamera.takePicture(null, null, mPictureCallBack);
					}
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns the size with the largest width*height; on a tie the earlier entry wins because the
	 * comparison is strict. An empty list throws, which the caller's catch logs.
	 */
	private Camera.Size getBestSupportedSize(List<Camera.Size> sizes)
	{
		Camera.Size bestSize = sizes.get(0);
		int largestArea = sizes.get(0).height * sizes.get(0).width;
		for (Camera.Size s : sizes)
		{
			int area = s.width * s.height;
			if (area > largestArea)
			{
				bestSize = s;
				largestArea = area;
			}
		}
		return bestSize;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Releasing on every pause frees the camera for other apps; onResume reopens it.
		releaseCamera();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);


		Toolbar toolbar = getToolBar();
		UiUtils.requestStatusBarLight(this, true);
		UiUtils.setCenterTitle(getActivity(), toolbar, getName());
		toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
		toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getActivity().finish();
			}
		});
		// Titles are filled before the surface callback is registered; that callback then starts
		// the preview once the surface exists.
		updateTiltleUI();
		mHolder = mSurfaceView.getHolder();
		mHolder.addCallback(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		setStartPreView(mCamera, mHolder);
	}

	/**
	 * Preview is stopped and restarted to reattach the display after a size or format change; a
	 * null camera lands in the catch.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		try
		{
			mCamera.stopPreview();
			setStartPreView(mCamera, mHolder);
		}
		catch (Throwable throwable)
		{

			Ln.w(throwable);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// Also released here, so onPause may later find the camera already null.
		releaseCamera();

	}

	/**
	 * Writes the JPEG bytes to a new temp file, tags the EXIF orientation as rotated 90, then
	 * shows a choice panel. The branch tests resources.size(), the count of photos kept before
	 * this one.
	 */
	private Camera.PictureCallback mPictureCallBack = new Camera.PictureCallback()
	{
		@Override
		public void onPictureTaken(byte[] data, Camera camera)
		{
			tempFile = AndroidUtils.getTmpFile();
			BufferedOutputStream bos = null;
			try
			{
				bos = new BufferedOutputStream(new FileOutputStream(tempFile));
				bos.write(data);
				ExifInterface oldExif = new ExifInterface(tempFile.getPath());
				oldExif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
				oldExif.saveAttributes();
				bos.flush();
				bos.close();
				System.gc();
				camera.stopPreview();
				camera.startPreview();
				// At size < 6 (shots one to six) the next/retake panel appears. At size 6, the
				// seventh shot, the complete panel shows with go-on. Beyond that go-on is hidden,
				// so the eighth shot can only complete.
				if (PLUG_AC.equals(plug_type) || PLUG_DC.equals(plug_type))
				{
					if (resources.size() < 6)
					{
						doCaptureLayout.setVisibility(View.GONE);
						completeOrGoOnLayout.setVisibility(View.GONE);
						captureGoOn.setVisibility(View.GONE);
						nextOrRecaptureLayout.setVisibility(View.VISIBLE);
					}
					else if (resources.size() == 6)
					{
						doCaptureLayout.setVisibility(View.GONE);
						completeOrGoOnLayout.setVisibility(View.VISIBLE);
						captureGoOn.setVisibility(View.VISIBLE);
						nextOrRecaptureLayout.setVisibility(View.GONE);
					}
					else
					{
						doCaptureLayout.setVisibility(View.GONE);
						nextOrRecaptureLayout.setVisibility(View.GONE);
						captureGoOn.setVisibility(View.GONE);
						completeOrGoOnLayout.setVisibility(View.VISIBLE);
					}
				}
				else if (PLUG_INDUSTRY.equals(plug_type))
				{
					// Only the first shot (size 0) gets next/retake; shots two to eight get
					// complete plus go-on, and the ninth only complete.
					if (resources.size() < 1)
					{
						doCaptureLayout.setVisibility(View.GONE);
						completeOrGoOnLayout.setVisibility(View.GONE);
						captureGoOn.setVisibility(View.GONE);
						nextOrRecaptureLayout.setVisibility(View.VISIBLE);
					}
					else if (resources.size() < 8 && resources.size() > 0)
					{
						doCaptureLayout.setVisibility(View.GONE);
						completeOrGoOnLayout.setVisibility(View.VISIBLE);
						captureGoOn.setVisibility(View.VISIBLE);
						nextOrRecaptureLayout.setVisibility(View.GONE);
					}
					else
					{
						doCaptureLayout.setVisibility(View.GONE);
						completeOrGoOnLayout.setVisibility(View.VISIBLE);
						captureGoOn.setVisibility(View.GONE);
						nextOrRecaptureLayout.setVisibility(View.GONE);
					}
				}
				// Preview is stopped so the captured frame stays on screen, and taps on the
				// surface are disabled so they cannot refocus while the user decides.
				mCamera.stopPreview();
				mSurfaceView.setClickable(false);
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
				tempFile = null;
				Toost.message("照片保存失败，请重拍");
				setStartPreView(mCamera, mHolder);
			}
			catch (IOException e)
			{
				e.printStackTrace();
				tempFile = null;
				Toost.message("照片保存失败，请重拍");
				setStartPreView(mCamera, mHolder);
			}
			finally
			{
				// Closes the stream when a write or EXIF step threw before the close above.
				if (bos != null)
				{
					try
					{
						bos.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}

		}
	};

	/**
	 * One handler for every bound button, dispatching on view id; any exception, such as one from
	 * a null camera or null tempFile, is logged and not raised.
	 */
	@Override
	@OnClick({R.id.surfaceview, R.id.cancel, R.id.capture_do, R.id.re_capture, R.id.capture_next,
			R.id.capture_complete, R.id.re_capture_injusty, R.id.capture_goon})
	public void onClick(View v)
	{
		try
		{
			switch (v.getId())
			{
				case R.id.surfaceview:
					// Tapping the preview refocuses without taking a picture.
					mCamera.autoFocus(null);
					break;
				case R.id.cancel:
					getActivity().onBackPressed();
					break;
				case R.id.capture_do:
					captrue();
					break;
				// A retake simply does not add tempFile; the next capture replaces it.
				case R.id.re_capture:
					mSurfaceView.setClickable(true);
					mCamera.stopPreview();
					setStartPreView(mCamera, mHolder);
					completeOrGoOnLayout.setVisibility(View.GONE);
					nextOrRecaptureLayout.setVisibility(View.GONE);
					doCaptureLayout.setVisibility(View.VISIBLE);
					break;
				case R.id.capture_next:
					// Appending before updateTiltleUI advances the titles by one shot.
					resources.add(new Resource(tempFile.getAbsolutePath()));
					updateTiltleUI();
					mSurfaceView.setClickable(true);
					setStartPreView(mCamera, mHolder);
					completeOrGoOnLayout.setVisibility(View.GONE);
					nextOrRecaptureLayout.setVisibility(View.GONE);
					doCaptureLayout.setVisibility(View.VISIBLE);
					break;
				case R.id.capture_complete:
					// Adds the last photo, then returns the whole list under select_result with
					// RESULT_OK; the result is set before leaving through back.
					resources.add(new Resource(tempFile.getAbsolutePath()));
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("select_result", resources);
					intent.putExtras(bundle);
					getActivity().setResult(Activity.RESULT_OK, intent);
					getActivity().onBackPressed();
					break;
				// Same steps as re_capture.
				case R.id.re_capture_injusty:
					mSurfaceView.setClickable(true);
					mCamera.stopPreview();
					setStartPreView(mCamera, mHolder);
					completeOrGoOnLayout.setVisibility(View.GONE);
					nextOrRecaptureLayout.setVisibility(View.GONE);
					doCaptureLayout.setVisibility(View.VISIBLE);
					break;
				// Same steps as capture_next.
				case R.id.capture_goon:
					resources.add(new Resource(tempFile.getAbsolutePath()));
					updateTiltleUI();
					mSurfaceView.setClickable(true);
					setStartPreView(mCamera, mHolder);
					completeOrGoOnLayout.setVisibility(View.GONE);
					nextOrRecaptureLayout.setVisibility(View.GONE);
					doCaptureLayout.setVisibility(View.VISIBLE);
					break;
			}
		}
		catch (Throwable throwable)
		{
			Ln.w(throwable);
		}
	}

	/**
	 * Used as the centred toolbar title in onViewCreated.
	 */
	@Override
	protected String getName()
	{
		return "给设备拍照";
	}
}
