/*
 * Holds the single shared IZip instance, a ZipJava, for compression callers.
 */
package itez.kit.zip;

/**
 * 压缩工具入口
 */
public class ZipKit {

	public static final IZip me = new ZipJava();

}
