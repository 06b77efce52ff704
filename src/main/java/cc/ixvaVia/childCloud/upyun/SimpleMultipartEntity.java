/*
 * Parts are collected in one MultipartEntityBuilder, and every HttpEntity method builds a fresh
 * entity from it and delegates to that. The boundary is fixed when the object is made, so the
 * Content-Type header and the body written later use the same boundary even though they come from
 * separate builds. Parts must be added before the request reads the headers or body.
 */
package cc.ixvaVia.childCloud.upyun;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * The multipart/form-data body of Uploader's form upload (text parts and one file), built with
 * httpmime. While it is written out, the listener (when set) gets the bytes sent so far.
 */
public class SimpleMultipartEntity implements HttpEntity {

	/**
	 * The boundary includes the creation time in milliseconds and is set once, so each build() of
	 * this builder produces the same separator.
	 */
	private final MultipartEntityBuilder builder = MultipartEntityBuilder.create()
			.setBoundary("----ChildCloudBoundary" + System.currentTimeMillis());
	private final ProgressListener listener;

	public SimpleMultipartEntity(ProgressListener listener) {
		this.listener = listener;
	}

	public void addPart(String key, String value) {
		builder.addTextBody(key, value, ContentType.create("text/plain", "UTF-8"));
	}

	public void addPart(String key, File value) {
		builder.addBinaryBody(key, value);
	}

	private HttpEntity entity() {
		return builder.build();
	}

	@Override
	public boolean isRepeatable() {
		return entity().isRepeatable();
	}

	@Override
	public boolean isChunked() {
		return entity().isChunked();
	}

	@Override
	public long getContentLength() {
		return entity().getContentLength();
	}

	@Override
	public Header getContentType() {
		return entity().getContentType();
	}

	@Override
	public Header getContentEncoding() {
		return entity().getContentEncoding();
	}

	@Override
	public InputStream getContent() throws IOException {
		return entity().getContent();
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		// The wrapper passes each array write straight to the real stream and adds its length to a
		// running total, so the listener gets the cumulative byte count; for example, writes of
		// 4096 and 1000 bytes report 4096 and then 5096. FilterOutputStream.write(byte[]) also
		// goes through this method, but single-byte writes are not counted.
		entity().writeTo(new FilterOutputStream(out) {
			private long transferred;

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				out.write(b, off, len);
				transferred += len;
				if (listener != null) {
					listener.transferred(transferred);
				}
			}
		});
	}

	@Override
	public boolean isStreaming() {
		return false;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void consumeContent() throws IOException {
	}

	public interface ProgressListener {
		void transferred(long num);
	}
}
