/*
 * Checks key-based routing of HelpDynamicDataSource over plain DriverManagerDataSource targets,
 * one separate H2 in-memory database each. It covers the default key, nested switches that unwind
 * in reverse order, a target added at run time, and the error on an unmatched endSwitch. The url
 * helper opens a connection and reads its database URL to tell which target served it.
 */
package com.cytetor.datasource;

import com.cytetor.common.exception.UnifyErrorCode;
import com.cytetor.common.exception.UnifyException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

public class HelpDynamicDataSourceTest {

	private static String url(DataSource dataSource) throws SQLException {
		try (Connection connection = dataSource.getConnection()) {
			return connection.getMetaData().getURL();
		}
	}

	@Test
	public void switchesByKey() throws SQLException {
		DataSource first = new DriverManagerDataSource("jdbc:h2:mem:first");
		DataSource second = new DriverManagerDataSource("jdbc:h2:mem:second");
		Map<Object, Object> targets = new HashMap<Object, Object>();
		targets.put("first", first);
		targets.put("second", second);
		HelpDynamicDataSource dataSource = new HelpDynamicDataSource();
		dataSource.setTargetDataSources(targets);
		dataSource.setDefaultTargetDataSource(first);
		// Called by hand because no Spring container runs here to call it.
		dataSource.afterPropertiesSet();

		assertEquals("jdbc:h2:mem:first", url(dataSource));
		assertEquals("first", dataSource.getCurrentDataSourceKey());
		// Switches nest like a stack: after these two calls first is current, the next endSwitch
		// returns to second, and the one after that returns to the default.
		dataSource.beginSwitch("second");
		dataSource.beginSwitch("first");
		assertSame(first, dataSource.getCurrentDataSource());
		dataSource.endSwitch();
		assertEquals("jdbc:h2:mem:second", url(dataSource));
		assertEquals("second", dataSource.getCurrentDataSourceKey());
		dataSource.endSwitch();
		assertEquals("first", dataSource.getCurrentDataSourceKey());

		dataSource.addDataSource("third", new DriverManagerDataSource("jdbc:h2:mem:third"));
		dataSource.beginSwitch("third");
		assertEquals("jdbc:h2:mem:third", url(dataSource));
		assertEquals("third", dataSource.getCurrentDataSourceKey());
		dataSource.endSwitch();

		// With every switch ended, one more endSwitch throws UnifyException with code UNKNOW_FAIL.
		try {
			dataSource.endSwitch();
			fail("endSwitch without a switch must throw");
		} catch (UnifyException e) {
			assertEquals(UnifyErrorCode.UNKNOW_FAIL, e.getErrorCode());
		}
	}
}
