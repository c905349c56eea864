/*
 * Blocking HTTP helpers. post sends an object as JSON and upload sends a file's bytes as JPEG;
 * both go through call, which parses the reply into AusResultDo. download saves a URL's content to
 * a file.
 */
package cn.com.tx.aus.util;

import cn.com.tx.aus.F;
import cn.com.tx.aus.service.AusResultDo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class HttpUtil {
	public static AusResultDo post(String path, Object body) {
		// Gson turns a null body into the text null, which is still sent.
		return call(path, "application/json; charset=utf-8", JsonUtil.Object2Json(body).getBytes(StandardCharsets.UTF_8));
	}

	public static AusResultDo upload(String path, File file) {
		try {
			return call(path, "image/jpeg", Files.readAllBytes(file.toPath()));
		} catch (IOException e) {
			// A file that cannot be read yields an error result without contacting the server.
			return new AusResultDo(true, null);
		}
	}

	private static AusResultDo call(String path, String type, byte[] body) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(F.SERVER + path).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", type);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body);
			}
			// HttpURLConnection throws IOException here for 4xx and 5xx status codes, so those
			// also end in the error result below.
			try (InputStream in = conn.getInputStream()) {
				return JsonUtil.Json2T(new String(in.readAllBytes(), StandardCharsets.UTF_8), AusResultDo.class);
			}
		} catch (IOException e) {
			return new AusResultDo(true, null);
		}
	}

	public static String downloadBinaryWithDir(String url, String dir) {
		return download(url, new File(dir, url.substring(url.lastIndexOf('/') + 1)));
	}

	public static String download(String url, File file) {
		try (InputStream in = new URL(url).openStream()) {
			// Parent folders are created first so the copy works into a new directory. An existing
			// file is overwritten.
			file.getParentFile().mkdirs();
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return file.getPath();
		} catch (IOException e) {
			return null;
		}
	}
}
