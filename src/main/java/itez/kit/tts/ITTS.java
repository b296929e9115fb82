package itez.kit.tts;

/**
 * 文本转语音接口;
 */
public interface ITTS {

	/**
	 * 文本转语音方法;
	 * 
	 * @param txt
	 *            需要语音朗读的文本内容;
	 * @param path
	 *            语音文件存放位置;
	 * @return 语音文件的路径
	 */
	String[] execute(String txt, String path);
}
