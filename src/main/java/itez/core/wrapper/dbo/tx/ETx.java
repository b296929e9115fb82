/*
 * JFinal interceptor that runs an invocation inside a transaction across one or more ActiveRecord
 * configs. Configs come from @Module or @Modules on the method, else on the target class, else the
 * default config. If every chosen config already has a thread-local connection, the call simply
 * joins it. Otherwise each config without one gets a new connection bound to the thread, with
 * isolation set and autocommit off. These are committed in turn after the invocation and rolled
 * back on failure, and the finally block restores autocommit, closes them and unbinds them.
 */
package itez.core.wrapper.dbo.tx;

import com.beust.jcommander.internal.Maps;
import com.jfinal.aop.Interceptor;
import com.jfinal.aop.Invocation;
import com.jfinal.plugin.activerecord.ActiveRecordException;
import com.jfinal.plugin.activerecord.Config;
import com.jfinal.plugin.activerecord.DbKit;
import com.jfinal.plugin.activerecord.NestedTransactionHelpException;

import itez.kit.ELog;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.stream.Collectors;

public class ETx implements Interceptor {
	private void getConfigWithAnno(Map<String, Config> configs, Module module, Modules modules){
		if (module != null) {
			Config cfg = DbKit.getConfig(module.value());
			if (cfg != null) {
				configs.put(cfg.getName(), cfg);
			}
		} else if (modules != null) {
			Module[] moduleArr = modules.value();
			Arrays.stream(moduleArr).forEach(m -> {
				Config cfg = DbKit.getConfig(m.value());
				if (cfg != null) {
					configs.put(cfg.getName(), cfg);
				}
			});
		}
	}

	private Map<String, Config> getConfigWithModule(Invocation inv){
		Map<String, Config> configs = Maps.newHashMap();
		Module module = inv.getMethod().getAnnotation(Module.class);
		Modules modules = inv.getMethod().getAnnotation(Modules.class);

		getConfigWithAnno(configs, module, modules);

		// Class-level annotations are read only when the method yields no usable config.
		if(configs.size() == 0) {
			module = inv.getTarget().getClass().getAnnotation(Module.class);
			modules = inv.getTarget().getClass().getAnnotation(Modules.class);

			getConfigWithAnno(configs, module, modules);
		}

		// Falling back to the default config keeps the map from being empty.
		if(configs.size() == 0){
			Config cfg = DbKit.getConfig();
			configs.put(cfg.getName(), cfg);
		}
		return  configs;
	}

	private int getTransactionLevel(Config config) {
		return config.getTransactionLevel();
	}

	/**
	 * True if every config already has a thread-local connection; isolation is only ever raised,
	 * never lowered.
	 */
	private boolean doThreadLocalConn(Collection<Config> configs) {
		// One-element array because the lambda cannot assign a local variable.
		final boolean[] hasLocalConn = {true};
		configs.stream().forEach(cfg->{
			Connection conn = cfg.getThreadLocalConnection();
			int txLevel = getTransactionLevel(cfg);
			if (conn == null) {
				hasLocalConn[0] = false;
			} else {		// Nested transaction support
				try {
					// Isolation is raised to the config's level but never lowered, so an inner
					// call cannot weaken the outer transaction.
					if (conn.getTransactionIsolation() < txLevel)
						conn.setTransactionIsolation(txLevel);
				}
				catch (SQLException e) {
					throw new ActiveRecordException(e);
				}
			}
		});

		return hasLocalConn[0];
	}

	public void intercept(Invocation inv) {
		Map<String, Config> configMap = getConfigWithModule(inv);
		Map<String, Boolean> autoCommits = Maps.newHashMap();
		Collection<Config> configs = configMap.values();

		// Nested call: it joins the outer transaction, and commit, rollback and close stay with
		// the outer interceptor. Configs that the outer one does not cover get their own here.
		if (doThreadLocalConn(configs)) {
			inv.invoke();
			return;
		}
		// Only configs with no thread-local connection continue; since the all-covered case
		// returned above, this list is not empty.
		configs = configs.stream().filter(cfg -> cfg.getThreadLocalConnection() == null).collect(Collectors.toList());

		try {
			for (Config cfg : configs) {
				Connection conn = cfg.getConnection();
				// The saved autocommit value is restored in finally, and its presence marks the
				// connection as opened by this call.
				autoCommits.put(cfg.getName(), conn.getAutoCommit());
				// Binding before invoke makes the code inside the invocation use this same
				// connection.
				cfg.setThreadLocalConnection(conn);
				conn.setTransactionIsolation(getTransactionLevel(cfg));
				conn.setAutoCommit(false);
			}
			inv.invoke();
			for (Config cfg : configs) {
				// getConnection returns the thread-bound connection set above, so each commit
				// applies to the transaction opened here.
				Connection conn = cfg.getConnection();
				conn.commit();
			}
		}
		catch (NestedTransactionHelpException e) {
			try {
				for (Config cfg : configs) {
					Connection conn = cfg.getThreadLocalConnection();
					if (conn != null) conn.rollback();
				}
			}
			catch (SQLException ex) {
				ELog.error(ex.getMessage());
			}
		}
		catch (Throwable t) {
			try {
				for (Config cfg : configs) {
					Connection conn = cfg.getThreadLocalConnection();
					if (conn != null) conn.rollback();
				}
			} catch (SQLException ex) {
				ELog.error(ex.getMessage());
			}
			// Runtime exceptions are rethrown unchanged; checked ones and errors are wrapped in
			// ActiveRecordException.
			throw t instanceof RuntimeException ? (RuntimeException)t : new ActiveRecordException(t);
		}
		finally {
			try {
				for (Config cfg : configs) {
					Connection conn = cfg.getThreadLocalConnection();
					if (conn != null) {
						Boolean autoCmt = autoCommits.get(cfg.getName());
						// A null entry means getConnection failed before this config was opened,
						// so there is nothing to restore or close.
						if (autoCmt != null) {
							conn.setAutoCommit(autoCmt);
							conn.close();
						}
					}
				}
			}
			catch (SQLException e) {
				ELog.error(e.getMessage());
			}
			finally {
				for (Config cfg : configs) {
					// Runs even if restoring or closing threw, so no connection stays bound to the
					// thread.
					cfg.removeThreadLocalConnection();	// prevent memory leak
				}
			}
		}
	}
}
