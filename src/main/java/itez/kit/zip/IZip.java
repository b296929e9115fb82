/*
 * Contract for compressing and uncompressing a path. Each operation comes as a blocking call that
 * returns the result path, and as an async call that returns an AsyncState, optionally with a
 * callback.
 */
package itez.kit.zip;

import itez.kit.async.AsyncState;
import itez.kit.async.ICallBack;

/**
 * 文件压缩/解压接口
 */
public interface IZip {

	String zip(String srcPath, String destPath);

	AsyncState zipAsync(String srcPath, String destPath);

	/**
	 * 异步文件压缩。
	 * 
	 */
	AsyncState zipAsync(String srcPath, String destPath, ICallBack callback);

	String unzip(String srcPath, String destPath);

	AsyncState unzipAsync(String srcPath, String destPath);

	/**
	 * 异步文件解压缩。
	 * 
	 */
	AsyncState unzipAsync(String srcPath, String destPath, ICallBack callback);
}
