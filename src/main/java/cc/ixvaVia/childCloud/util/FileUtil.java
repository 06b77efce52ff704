package cc.ixvaVia.childCloud.util;

import java.io.IOException;

/** 文件工具（IntentUtils 安装 APK 前改权限用） */
public class FileUtil {

	/** 用系统 chmod 把 path 的权限改为 mode（如 "644"） */
	public static void chmod(String mode, String path) {
		try {
			// Blocks until chmod exits. Its exit code is not read.
			Runtime.getRuntime().exec(new String[] { "chmod", mode, path }).waitFor();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			// Sets the interrupt flag again so the calling thread still sees it.
			Thread.currentThread().interrupt();
		}
	}
}
