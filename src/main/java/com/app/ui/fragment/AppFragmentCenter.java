/*
 * Personal-centre fragment that shows the user's avatar and lets a logged-in user replace it.
 * Tapping the avatar either opens login or shows a dialog with album and camera choices. Both
 * choices lead to a system crop, and the result goes through onActivityResult with request codes 2
 * (album), 1 (camera) and 0 (crop). After the crop, the file is loaded as a thumbnail, compressed
 * to JPEG, Base64-encoded and sent in a PUT request tagged CHANGEFACE. The fields cropUri,
 * origUri, protraitFile, protraitPath and protraitBitmap carry state between these asynchronous
 * steps. A successful response stores the new face path in preferences and shows it again.
 */
package com.app.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Request;
import com.app.ThisAppApplication;
import com.app.bean.user.FitnessUserBean;
import com.app.bean.user.FitnessUserChangeFace;
import com.app.ui.activity.user.FitnessUserLoginActivity;
import com.app.utils.DebugUntil;
import com.app.utils.JavaBase64;
import com.app.utils.StringUtil;
import com.app.utils.common.FileUtils;
import com.app.utils.common.ImageUtils;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.csh.fitnessconverge.R;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 个人中心界面
 */
public class AppFragmentCenter extends MyBaseFragment<FitnessUserBean> implements View.OnClickListener{

	private ImageView mUserFace;//用户头像
	/**
	 * Folder on external storage that holds both the camera capture and the cropped image; it is
	 * created on demand.
	 */
	private static final String FILE_SAVEPATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/fitness/Git/Portrait/";
	private Uri cropUri;
	private Uri origUri;
	private File protraitFile;
	private Bitmap protraitBitmap;
	private String protraitPath;
	/**
	 * Crop output edge in pixels; the crop asks for a 1:1 aspect, so the result is 400 by 400.
	 */
	private final static int CROP = 400; // 头像裁切大小
	
	
	public AppFragmentCenter(int view) {
		super(view);
	}

	@Override
	protected void init() {
		// The avatar is looked up through the host activity rather than the fragment's own view,
		// so it must be in the activity's layout.
		mUserFace = getActivity().findViewById(R.id.user_face_img_id);
		mUserFace.setOnClickListener(this);
	}

	/**
	 * 更改头像
	 * @param items
	 */
	private void imageChooseItem(CharSequence[] items) {
		// The item index follows the order of the array built in onClick: 0 is the album and 1 is
		// the camera.
		AlertDialog imageDialog = new AlertDialog.Builder(getActivity()).setTitle("更新头像").setIcon(android.R.drawable.btn_star).setItems(items, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
								if (item == 0) {
									startImagePick();
								} else if (item == 1) {
									startActionCamera();
								}
							}
						}).create();

		imageDialog.show();
	}
	
	/**
	 * 从相册选择图片
	 */
	private void startImagePick() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(Intent.createChooser(intent, "选择图片"), 2);
	}
	
	/**
	 * 使用照相机拍照获取图片
	 */
	private void startActionCamera() {
		Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera is told to write into a file this fragment chose, and the same URI is kept in
		// origUri for the request-1 result.
		cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, getCameraTempFile());
		startActivityForResult(cameraIntent, 1);
	}
	
	/**
	 * 拍照保存的临时文件
	 */
	private Uri getCameraTempFile() {
		Uri imgUri = null;
		String storageState = Environment.getExternalStorageState();
		// The folder is created only when external storage is mounted; otherwise a toast is shown
		// and null is returned.
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			DebugUntil.createInstance().toastStr("无法保存上传的头像，请检查SD卡是否挂载");
			return null;
		}
		// 拍照后保存到文件中
		String timeStamp = System.currentTimeMillis() + "";
		// The millisecond timestamp makes each capture name unique, e.g. a value of 123 gives
		// osc_camera_123.jpeg.
		String thePath = "osc_camera_" + timeStamp + ".jpeg";
		protraitPath = FILE_SAVEPATH + thePath;
		protraitFile = new File(protraitPath);
		cropUri = Uri.fromFile(protraitFile);
		// origUri keeps the camera file because the crop step later overwrites cropUri.
		this.origUri = this.cropUri;
		imgUri = this.cropUri;
		return imgUri;
	}
	
	/**
	 * 裁剪后保存的临时文件
	 * 
	 * @param uri
	 *            原始图片
	 */
	private Uri getUploadTempFile(Uri uri) {
		Uri imgUri = null;
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			DebugUntil.createInstance().toastStr("无法保存上传的头像，请检查SD卡是否挂载");
			return null;
		}
		// 裁剪后保存到文件中
		String timeStamp = System.currentTimeMillis() + "";
		String imgName = timeStamp.toString();
		// The source image's file path is resolved first from the URI itself, then through the
		// activity's content lookup if that gives nothing.
		String cropfilename = ImageUtils.getAbsolutePathFromNoStandardUri(uri);
		if(StringUtil.isEmptyString(cropfilename)){
			cropfilename = ImageUtils.getAbsoluteImagePath(getActivity(), uri);
		}
		// The crop file keeps the source's format; when no format can be derived, jpeg is used.
		String type = FileUtils.getFileFormat(cropfilename);
		if(StringUtil.isEmptyString(type)){
			type = "jpeg";
		}
		String thePath = "study_crop_" + imgName + "." + type;
		// protraitPath and protraitFile now point at the crop output, which is the file
		// uploadUserFace reads.
		protraitPath = FILE_SAVEPATH + thePath;
		protraitFile = new File(protraitPath);
		cropUri = Uri.fromFile(protraitFile);
		imgUri = this.cropUri;
		return imgUri;
	}
	
	private void startActionCrop(Uri data) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		// The crop writes to the new temp file rather than returning image data.
		intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, this.getUploadTempFile(data));
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1); // 输出是X方向的比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP); // 输出X方向的像素
		intent.putExtra("outputY", CROP);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		startActivityForResult(intent, 0);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed pick, capture or crop returns a code other than RESULT_OK and is
		// ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1:
					// The capture result is read from origUri, the file passed to the camera, not
					// from the intent.
					Uri uri = origUri;
					startActionCrop(uri);// 拍照后裁剪
					break;
				case 2:
					startActionCrop(data.getData());// 选图后裁剪
					break;
				case 0:
					// Request 0 means the crop finished writing to protraitFile.
					uploadUserFace();
					break;
			}
		}
	}

	private void uploadUserFace() {
		// The file is loaded as a thumbnail bounded by 200 by 200 pixels.
		if (!StringUtil.isEmptyString(protraitPath) && protraitFile.exists()) {
			protraitBitmap = ImageUtils.loadImgThumbnail(protraitPath, 200, 200);
		} else {
			DebugUntil.createInstance().toastStr("图像不存在，上传失败");
		}
		// After each upload protraitBitmap is reset to null, so a missing file or a failed load
		// sends nothing.
		if (protraitBitmap != null) {
			changeUserPic(sendGetBase64());
		}
	}
	
	
	/**
	 * 发送Base64
	 * @return
	 */
	private String sendGetBase64(){
		String data = "";
		if(protraitBitmap != null){
			// The bitmap becomes JPEG bytes, then Base64 text over the full array length.
			byte[] by = Bitmap2Bytes(protraitBitmap);
			data = JavaBase64.encode(by, 0, by.length);
			// The bitmap is recycled and cleared once encoded, since only the string is needed
			// from here on.
			if (protraitBitmap != null) {
				protraitBitmap.recycle();
				System.gc();
				protraitBitmap = null;
			}
		}
		return data;
	}

	/** 
	 * 把bitmap转换成JPEG字节数组
	 * @param bm 
	 * @return 
	 */  
	public static byte[] Bitmap2Bytes(Bitmap bm){
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    // Quality 50 trades image detail for a smaller request body.
	    bm.compress(Bitmap.CompressFormat.JPEG, 50, baos);
	    return baos.toByteArray();
	}
	
	/**
	 * 更改用户头像
	 * @param base64
	 */
	private void changeUserPic(String base64){
		// A fresh request is set up and the response type token is created once, then reused.
		newRequest();
		if(mTypeToken == null){
			mTypeToken = new TypeToken<FitnessUserBean>(){};
		}
		FitnessUserChangeFace bean = new FitnessUserChangeFace();
		bean.setFace(base64);
		mHttpRequestTool.setBodyData(bean);
		// The tag CHANGEFACE comes back as mRequestType in success, so the handler can tell this
		// response apart.
		mHttpRequestTool.cloneRequest(Request.Method.PUT, "http://api.gym-app.example/User/ChangeFace", mTypeToken, "CHANGEFACE");
		shouCustomProgressDialog();
	}
	
	@Override
	public void success(FitnessUserBean data) {
		// The returned face path is saved before showUserFace reads it from preferences.
		if(mRequestType.equals("CHANGEFACE")){
			SharedPreferencesUtil.getInstance().setUserFace(data.getFace());
			showUserFace();
		}
		super.success(data);
	}

	/**
	 * 显示头像
	 */
	private void showUserFace(){
		String face = SharedPreferencesUtil.getInstance().getUserFace();
		if(!StringUtil.isEmptyString(face)){
			 // The last loaded path is kept in the view tag, so an unchanged path skips a second
			 // image load.
			 if (mUserFace.getTag() != null) {
			String temp = (String) mUserFace.getTag();
				if (temp.equals(face)) {
					return;
				}
			 }
			mUserFace.setTag(face);
			ThisAppApplication.displayUserDefalue("http://api.gym-app.example/" + face, mUserFace);
		}
	}
	
	@Override
	public void onResume() {
		// Refreshing on each resume picks up a face saved while the fragment was hidden.
		showUserFace();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.user_face_img_id:
				// Users who are not logged in go to login instead of seeing the avatar choices.
				if(!SharedPreferencesUtil.getInstance().getIsLogin()){
					startMyActivity(FitnessUserLoginActivity.class);
				} else {
					CharSequence[] items = { getString(R.string.img_from_album),getString(R.string.img_from_camera) };
					imageChooseItem(items);
				}
				break;

			default:
				break;
		}
	}
	
}
