/*
 * Unchecked business error that carries only a message; EAssert.assertTrue throws it.
 */
package itez.kit.exception;

/**
 * 业务错误（运行时异常）
 */
public class ErrException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ErrException(String msg) {
		super(msg);
	}

}
