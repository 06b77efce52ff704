/*
 * Builds cache folder paths under the external storage root plus /ChildCloudParent, falling back
 * to the app's internal files directory when external storage is not mounted, and creates the
 * folders on demand. It also scans external storage for .png and .jpg files. Each scan fills a map
 * from a containing directory to the full paths of its images. It works either as one recursive
 * scan, or as a root-level scan that returns the root's subdirectories split into a requested
 * number of groups. The last method empties the image loader's memory and disk caches.
 */
package cc.ixvaVia.childCloud.util;

import android.content.Context;
import android.os.Environment;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @类描述 关于SD卡缓存工具类
 * 
 */
public class SDcardUtils {
	// 根目录
	public static final String rootDir = "/ChildCloudParent";

	// 视频缓存路径
	public static final String videoCache = "/VideoCaches";
	// 所有照片缓存路径
	public static final String photoCache = "/photos";
	// 图片缓存
	public static final String imageCache = "/Cache_img";
	// 音频缓存路径
	public static final String audioCache = "/Cache_music";
	// 文件缓存路径
	public static final String fileCache = "/Cache_file";

	/**
	 * 获取手机中所有的图片
	 * 
	 * @param imageMap
	 *            要存储的Map，参数为：图片所在的路径--图片的全路径
	 */
	public static void listAllImageFromLocal(
			Map<String, ArrayList<String>> imageMap) {
		// 1、首先判断是否有SDCARD
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			// Recursive scan from the storage root; nothing is added when storage is not mounted.
			getAllFiles(imageMap, Environment.getExternalStorageDirectory());
		}
	}

	/**
	 * 获取手机中所有的图片,并按照需求分成多组
	 * 
	 * @param imageMap
	 *            要存储的Map，参数为：图片所在的路径--图片的全路径
	 * @param partRootFile
	 *            需要分成的组数
	 */
	public static List<List<File>> listAllImageFromLocal(
			Map<String, ArrayList<String>> imageMap, int partRootFile) {
		// 存放所有的分组
		List<List<File>> allFileList = new ArrayList<List<File>>();
		// Returns an empty list in four cases: storage is not mounted, the root cannot be listed,
		// the root is empty, or the root holds no subdirectories. In the last case root-level
		// images are still added to the map under the root path.
		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			return allFileList;
		}
		// 1、首先获取sdcard的根路径
		File sdcardRootFile = Environment.getExternalStorageDirectory();
		// 2、获取sdcard根路径的全路径
		String sdcardRootPath = sdcardRootFile.getAbsolutePath();
		// 3、获取根目录下的所有文件
		File[] rootFilesArr = sdcardRootFile.listFiles();
		if (rootFilesArr == null || rootFilesArr.length <= 0) {
			return allFileList;
		}
		System.out.println("根目录rootFilesArr===>" + rootFilesArr.length);
		List<File> rootFilesList = new ArrayList<File>();
		// Only the root level is read here. Directories are kept for grouping, and images go into
		// the map under the root path. The .png and .jpg match is case sensitive.
		for (File file : rootFilesArr) {
			if (file.isDirectory()) {
				rootFilesList.add(file);
			} else if (file.getAbsolutePath().endsWith(".png")
					|| file.getAbsolutePath().endsWith(".jpg")) {
				if (imageMap.get(sdcardRootPath) == null) {
					imageMap.put(sdcardRootPath, new ArrayList<String>());
				}
				imageMap.get(sdcardRootPath).add(file.getAbsolutePath());
			}
		}
		if (rootFilesList.size() == 0) {
			return allFileList;
		}
		// Groups are consecutive subList views into rootFilesList in listing order, together
		// covering every directory once. A partRootFile of 0 makes the modulo below throw
		// ArithmeticException.
		if (rootFilesList.size() > partRootFile) {
			int residueCount = rootFilesList.size() % partRootFile;
			System.out.println("余数residueCount===>" + residueCount);
			int indexStart = 0;
			int indexEnd = 0;
			if (residueCount == 0) {
				int eachGroupCount = rootFilesList.size() / partRootFile;
				for (int i = 0; i < partRootFile; i++) {
					indexEnd = indexEnd + eachGroupCount;
					allFileList
							.add(rootFilesList.subList(indexStart, indexEnd));
					System.out.println(indexStart + "===" + indexEnd + "=="
							+ i);
					indexStart = indexStart + eachGroupCount;
				}
			} else {
				// With a remainder, one of two splits is used. Either each group gets the floored
				// size and the last also takes the remainder, or each gets the rounded-up size and
				// the last is short by complementCount. For example, 7 dirs in 3 groups: residue
				// 1, complement 2 > 1, so the size is 2, giving [0,2) [2,4) [4,7). For 8 dirs in 3
				// groups: residue 2, complement 1, so the size is 3, giving [0,3) [3,6) [6,8).
				int complementCount = partRootFile - residueCount;
				System.out.println("补数complementCount===>" + complementCount);
				if (complementCount > residueCount
						|| complementCount > (rootFilesList.size() + complementCount)
								/ partRootFile) {
					int eachGroupCount = (rootFilesList.size() - residueCount)
							/ partRootFile;
					System.out.println("每个分组eachGroupCount===>" + eachGroupCount);
					for (int i = 0; i < partRootFile; i++) {
						if (i == partRootFile - 1) {
							indexEnd = indexEnd + eachGroupCount + residueCount;
						} else {
							indexEnd = indexEnd + eachGroupCount;
						}
						allFileList.add(rootFilesList
								.subList(indexStart, indexEnd));
						System.out.println(indexStart + "===" + indexEnd
								+ "==" + i);
						indexStart = indexStart + eachGroupCount;
					}
				} else {
					int eachGroupCount = (rootFilesList.size() + complementCount)
							/ partRootFile;
					System.out.println("每个分组eachGroupCount===>" + eachGroupCount);
					for (int i = 0; i < partRootFile; i++) {
						if (i == partRootFile - 1) {
							indexEnd = indexEnd + eachGroupCount
									- complementCount;
						} else {
							indexEnd = indexEnd + eachGroupCount;
						}
						allFileList.add(rootFilesList
								.subList(indexStart, indexEnd));
						System.out.println(indexStart + "===" + indexEnd
								+ "==" + i);
						indexStart = indexStart + eachGroupCount;
					}
				}
			}
		} else {
			// With no more directories than groups, every entry of the root listing, plain files
			// included, becomes its own one-element group.
			for (File file : rootFilesArr) {
				List<File> tempList = new ArrayList<File>();
				tempList.add(file);
				allFileList.add(tempList);
			}
		}
		return allFileList;
	}

	/**
	 * 递归遍历文件，找所有了图片
	 * 
	 * @param root
	 *            根目录
	 */
	public static void getAllFiles(Map<String, ArrayList<String>> imageMap,
			File root) {
		// Images are keyed by their parent directory's absolute path, with the list created on the
		// first hit. Directories whose name contains drawable are not descended into, and a root
		// that is not a directory adds nothing.
		if (root.isDirectory()) {
			File[] files = root.listFiles();
			if (files != null) {
				for (File f : files) {
					if (f.isDirectory()) // 判断是否文件夹
					{
						if (!f.getName().contains("drawable")) {
							getAllFiles(imageMap, f);// 递归
						}
					} else// 判断是否为图片文件
					{
						if (f.getAbsolutePath().endsWith(".png")
								|| f.getAbsolutePath().endsWith(".jpg")) {
							if (imageMap.get(root.getAbsolutePath()) == null) {
								imageMap.put(root.getAbsolutePath(),
										new ArrayList<String>());
							}
							imageMap.get(root.getAbsolutePath()).add(
									f.getAbsolutePath());
						}
					}
				}
			}
		}
	}

	/**
	 * 获取系统拍照路径
	 * 
	 * @param context
	 * @return
	 */
	public static String getSystemPhotoPath(Context context) {
		String systemPhotoPath = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			// Returns <external root>/DCIM/Camera, or null when storage is not mounted; the folder
			// is neither checked nor created.
			systemPhotoPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath()+File.separator+"DCIM"+File.separator+"Camera";
		}
		return systemPhotoPath;
	}

	/**
	 * 获取文件缓存文件夹
	 * 
	 * @param context
	 * @return
	 */
	public static String getApkCachePath(Context context) {
		File file = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			String headerDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + rootDir;
			// Falls back to the internal files directory itself, not a subfolder, when this folder
			// cannot be created or storage is not mounted. An existing folder is used as is.
			file = new File(headerDir + fileCache);
			if (!file.exists()) {
				boolean isSuccess = file.mkdirs();
				if (!isSuccess) {
					file = context.getFilesDir();
				}
			}
		} else {
			file = context.getFilesDir();
		}
		return file.getAbsolutePath();
	}

	/**
	 * 判断SDcard是否可用，不可用返回空
	 * 
	 * @param context
	 * @return
	 */
	public static String checkSDcardAndGetCachePath(Context context,
			String cache) {
		String absolutePath = null;
		// Returns null when storage is not mounted; otherwise the path comes back whether or not
		// mkdirs succeeded.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			String headerDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + rootDir;
			File file = new File(headerDir + cache);
			if (!file.exists()) {
				file.mkdirs();
			}
			absolutePath = file.getAbsolutePath();
		}
		return absolutePath;
	}

	/**
	 * Never returns null. The cache name is appended to <external root>/ChildCloudParent, or, when
	 * storage is unmounted, straight to the internal files directory. RecorderUtils builds its
	 * recording paths from this.
	 */
	public static String getCachePath(Context context, String cache) {
		String headerDir;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			headerDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + rootDir;
		} else {
			headerDir = context.getFilesDir().getAbsolutePath();
		}
		File file = new File(headerDir + cache);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}

	/**
	 * 初始化 需要有SDcard权限
	 * 
	 * @param context
	 */
	public static void initialize(Context context) {
		String headerDir;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			headerDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + rootDir;
		} else {
			headerDir = context.getFilesDir().getAbsolutePath();
		}
		// Uses the same root choice as getCachePath, so the five folders made here match that
		// method's results.
		createCacheDir(headerDir);
	}

	/**
	 * 创建所有需要缓存的文件夹
	 * 
	 * @param headerDir
	 */
	private static void createCacheDir(String headerDir) {
		File videoCacheFile = new File(headerDir + videoCache);
		File photoFile = new File(headerDir + photoCache);
		File imageFile = new File(headerDir + imageCache);
		File musicFile = new File(headerDir + audioCache);
		File fileFile = new File(headerDir + fileCache);

		if (!videoCacheFile.exists()) {
			videoCacheFile.mkdirs();
		}
		if (!photoFile.exists()) {
			photoFile.mkdirs();
		}
		if (!imageFile.exists()) {
			imageFile.mkdirs();
		}
		if (!musicFile.exists()) {
			musicFile.mkdirs();
		}
		if (!fileFile.exists()) {
			fileFile.mkdirs();
		}
	}

	/**
	 * Clears the image loader's memory and disk caches.
	 */
	public static void clearCache(Context context) {
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}
}
