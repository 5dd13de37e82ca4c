/*
 * Checks the default Druid-based builder: which URLs it accepts, that values set in the config
 * beat its defaults while unset ones are filled, and how it picks a validation query from the URL
 * when none is given. The validationQuery helper builds a whole pool only to read that choice
 * back.
 */
package com.cytetor.datasource;

import com.alibaba.druid.pool.DruidDataSource;
import com.cytetor.datasource.config.HelpDataSourceConfig;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DefaultDataSourceBuilderTest {

	private final DefaultDataSourceBuilder builder = new DefaultDataSourceBuilder();

	private static HelpDataSourceConfig config(String url) {
		HelpDataSourceConfig config = new HelpDataSourceConfig();
		config.setUrl(url);
		return config;
	}

	private String validationQuery(HelpDataSourceConfig config) {
		return ((DruidDataSource) builder.buildDataSource(config)).getValidationQuery();
	}

	@Test
	public void supportsListedDatabases() {
		// H2 and MySQL URLs are accepted regardless of case; the obase URL is refused even though
		// it names h2 after the prefix.
		assertTrue(builder.support(config("jdbc:h2:mem:build")));
		assertTrue(builder.support(config("JDBC:MySQL://localhost/db")));
		assertFalse(builder.support(config("jdbc:obase:h2:mem:build")));
		assertFalse(builder.support(config("")));
	}

	@Test
	public void buildsPoolWithConfigOverDefaults() throws SQLException {
		HelpDataSourceConfig config = config("jdbc:h2:mem:build");
		config.setUsername("sa");
		config.setMaxActive(7);
		config.setInitialSize(2);
		config.setTestOnBorrow(true);
		config.setValidationQuery("SELECT 2");
		DruidDataSource dataSource = (DruidDataSource) builder.buildDataSource(config);
		try {
			assertEquals(7, dataSource.getMaxActive());
			assertEquals(2, dataSource.getInitialSize());
			assertTrue(dataSource.isTestOnBorrow());
			// minIdle and maxWait were never set, so 5 and 60000 ms are the builder's defaults.
			assertEquals(5, dataSource.getMinIdle());
			assertEquals(60000L, dataSource.getMaxWait());
			assertTrue(dataSource.isKeepAlive());
			// A validation query set in the config is kept rather than replaced by the URL-based
			// choice.
			assertEquals("SELECT 2", dataSource.getValidationQuery());
			try (Connection connection = dataSource.getConnection();
				 ResultSet rs = connection.createStatement().executeQuery("SELECT 41 + 1")) {
				assertTrue(rs.next());
				assertEquals(42, rs.getInt(1));
			}
		} finally {
			dataSource.close();
		}
	}

	@Test
	public void choosesValidationQueryByUrl() {
		// The query follows the database named in the URL, H2 gets none, and a query set on the
		// config overrides the choice.
		assertEquals("SELECT 1", validationQuery(config("jdbc:mysql://localhost/db")));
		assertEquals("values(1)", validationQuery(config("jdbc:db2://localhost/db")));
		assertNull(validationQuery(config("jdbc:h2:mem:build")));
		HelpDataSourceConfig explicit = config("jdbc:mysql://localhost/db");
		explicit.setValidationQuery("SELECT 3");
		assertEquals("SELECT 3", validationQuery(explicit));
	}
}
