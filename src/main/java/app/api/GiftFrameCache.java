package app.api;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.GiftComboItemBean;
import com.qw.commonutilslib.bean.GiftImgBean;
import com.squareup.picasso.Picasso;

import app.device.ImageLoader;

import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 管理礼物动画帧  图片资源的下载和存储
 */
public class GiftFrameCache
{

	/**
	 * Set by downloadGift before any frame request starts, and read by downloadImage.
	 * downloadImage must not run before it is set.
	 */
	private Picasso picasso;

	/**
	 * Picasso holds a Target only weakly: the frame requests in flight are kept here until they
	 * load or fail, else a garbage collection drops them unanswered. Main thread only.
	 */
	private final Set<Target> pendingTargets = new HashSet<>();

	private GiftFrameCache()
	{

	}

	/**
	 * Holder idiom. INSTANCE is built on the first getInstance call, and class initialisation
	 * makes that happen only once, even with concurrent callers.
	 */
	private static class InstanceHolder
	{
		private static final GiftFrameCache INSTANCE = new GiftFrameCache();
	}

	public static GiftFrameCache getInstance()
	{
		return InstanceHolder.INSTANCE;
	}

	/**
	 * 找出缺失的动画 , 并下载
	 */
	public void downloadMissing( List<GiftComboItemBean> gifts )
	{
		// gifts must not be null. filterMissing calls size on it before the null check in
		// downloadGifts is reached.
		List<GiftComboItemBean> missingGifts = filterMissing( gifts );
		if ( missingGifts.size() == 0 ) return;
		downloadGifts( missingGifts );
	}

	/**
	 * 过滤出需要下载的
	 */
	private List<GiftComboItemBean> filterMissing( List<GiftComboItemBean> gifts )
	{
		List<GiftComboItemBean> missingGifts = new ArrayList<>();
		for ( int i = 0 ; i < gifts.size() ; i++ )
		{
			GiftComboItemBean gift = gifts.get( i );

			long giftId = gift.getId();

			// For id 42 this is <app files>/frames/42. The directory and every frame file in it
			// are tested, so a gift whose frames failed or were cut off is fetched again.
			String giftDir = frameRoot() + "/" + giftId;

			File file = new File( giftDir );
			if ( !file.exists() || hasMissingFrame( gift, giftDir ) )
			{
				// 文件不存在 , 表示未下载
				missingGifts.add( gift );
			}
		}

		return missingGifts;
	}

	private static boolean hasMissingFrame( GiftComboItemBean gift , String giftDir )
	{
		List<GiftImgBean> images = gift.getGiftImgList();
		if ( images == null ) return false;
		String giftId = String.valueOf( gift.getId() );
		for ( int i = 0 ; i < images.size() ; i++ )
		{
			if ( !new File( giftDir, giftId + "_" + i + ".png" ).exists() ) return true;
		}
		return false;
	}

	private void downloadGifts( List<GiftComboItemBean> gifts )
	{
		if ( gifts == null ) return;
		for ( int i = 0 ; i < gifts.size() ; i++ )
		{
			GiftComboItemBean gift = gifts.get( i );
			downloadGift( gift );
		}
	}

	private void downloadGift( GiftComboItemBean comboItemBean )
	{
		String giftId = String.valueOf( comboItemBean.getId() );

		List<GiftImgBean> giftImgList = comboItemBean.getGiftImgList();

		// The frames go to the app's own storage, which needs no storage permission and no card.
		{
			String frameRoot = frameRoot();
			File frameDirFile = new File( frameRoot );
			if ( !frameDirFile.exists() )
			{
				// mkdir creates a single level, so frames has to exist before the gift directory
				// below it is made.
				frameDirFile.mkdir();
			}

			String giftDir = frameRoot + "/" + giftId;
			File giftDirFile = new File( giftDir );

			if ( !giftDirFile.exists() )
			{
				giftDirFile.mkdir(); // 先创建文件夹 , 图片稍后陆续下载
			}

			// 再开始下载
			if ( giftImgList != null && giftImgList.size() > 0 )
			{
				picasso = ImageLoader.getInstance().getPicasso();
				for ( int i = 0 ; i < giftImgList.size() ; i++ )
				{
					// Every frame is requested at once, and requests may finish in any order. The
					// index passed along decides each file name, not the order of arrival.
					downloadImage( giftImgList, i, giftDir );
				}
			}
		}
	}

	/** The folder of the frames: "frames" in the app's own files folder. */
	private static String frameRoot()
	{
		return Utils.getContext().getFilesDir().getPath() + "/frames";
	}

	private void downloadImage( List<GiftImgBean> images , final int index , final String savePath )
	{
		final List<GiftImgBean> defImages = images;
		String url = images.get( index ).getUrl();

		Target target = new Target()
		{
			@Override
			public void onBitmapLoaded( Bitmap bitmap , Picasso.LoadedFrom from )
			{
				pendingTargets.remove( this );
				saveBitmap( bitmap, savePath, index );
			}

			// A failure is not requested again here. The frame file stays missing, so the next
			// downloadMissing call fetches the gift again.
			@Override
			public void onBitmapFailed( Exception e , Drawable errorDrawable )
			{
				pendingTargets.remove( this );
			}

			@Override
			public void onPrepareLoad( Drawable placeHolderDrawable )
			{

			}
		};
		pendingTargets.add( target );
		picasso.load( url ).into( target );
	}

	private void saveBitmap( Bitmap bitmap , String dirName , int index )
	{
		File dir = new File( dirName );
		if ( !dir.exists() )
		{
			dir.mkdir();
		}

		// The file name comes from the last segment of the directory path. For .../frames/42 and
		// index 3 it is 42_3.png.
		String[] splits = dirName.split( "/" );
		String tmpName = splits[splits.length - 1];
		String fileName = tmpName + "_" + index + ".png";
		File file = new File( dir, fileName );
		try
		{
			FileOutputStream out = new FileOutputStream( file );
			// PNG is lossless, so the quality value 100 does not change the output.
			bitmap.compress( Bitmap.CompressFormat.PNG, 100, out );
			out.flush();
			out.close();
		}
		catch ( FileNotFoundException e )
		{
			e.printStackTrace();
		}
		catch ( IOException e )
		{
			e.printStackTrace();
		}

	}
}
