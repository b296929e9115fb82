/*
 * Database-object error that is also an ActiveRecordException, so handlers for that type catch it
 * too; each constructor passes message, cause or both to the superclass.
 */
package itez.core.wrapper.dbo;

import com.jfinal.plugin.activerecord.ActiveRecordException;

/**
 * DboException
 * Database Object操作异常。
 */
public class DboException extends ActiveRecordException {

    private static final long serialVersionUID = -9188135261830776157L;


    public DboException(String message) {
        super(message);
    }

    public DboException(Throwable cause) {
        super(cause);
    }

    public DboException(String message, Throwable cause) {
        super(message, cause);
    }
}
