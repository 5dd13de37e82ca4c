/*
 * Checks the builder for obase URLs in three ways. First, which configs it accepts. Second, that a
 * built pool takes values set in the config over its own defaults and can run a query on the H2
 * database behind the obase URL. Third, that a pool which cannot start comes back as
 * UnifyException. Each test gets a fresh config from the config helper, which sets the URL and the
 * username "sa".
 */
package com.cytetor.datasource.obase;

import cn.com.obase.ObaseDataSource;

import com.cytetor.common.exception.UnifyException;
import com.cytetor.datasource.config.HelpDataSourceConfig;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class OBaseDataSourceBuilderTest {

    private final OBaseDataSourceBuilder builder = new OBaseDataSourceBuilder();

    private static HelpDataSourceConfig config(String url) {
        HelpDataSourceConfig config = new HelpDataSourceConfig();
        config.setUrl(url);
        config.setUsername("sa");
        return config;
    }

    @Test
    public void supportsOnlyObaseUrls() {
        // Matching ignores case, as the mixed-case URL shows, while a plain H2 URL and an empty
        // URL are refused.
        assertTrue(builder.support(config("jdbc:obase:h2:mem:ob")));
        assertTrue(builder.support(config("JDBC:OBase://localhost:2881/db")));
        assertFalse(builder.support(config("jdbc:h2:mem:ob")));
        assertFalse(builder.support(config("")));
    }

    @Test
    public void buildsPoolWithConfigOverDefaults() throws SQLException {
        HelpDataSourceConfig config = config("jdbc:obase:h2:mem:ob");
        config.setMaxActive(7);
        config.setMaxWait(5000L);
        config.setTestWhileIdle(false);
        ObaseDataSource dataSource = (ObaseDataSource) builder.buildDataSource(config);
        try {
            assertEquals(7, dataSource.getMaxActive());
            assertEquals(5000L, dataSource.getMaxWait());
            assertFalse(dataSource.isTestWhileIdle());
            // These values were left null in the config, so they show the builder's defaults:
            // initial size 1, minimum evictable idle time 300000 ms and keep-alive on.
            assertEquals(1, dataSource.getInitialSize());
            assertEquals(300000L, dataSource.getMinEvictableIdleTimeMillis());
            assertTrue(dataSource.isKeepAlive());
            try (Connection connection = dataSource.getConnection();
                 ResultSet rs = connection.createStatement().executeQuery("SELECT 41 + 1")) {
                assertTrue(rs.next());
                assertEquals(42, rs.getInt(1));
            }
        } finally {
            // Closed in finally so the pool is released even when an assertion above fails.
            dataSource.close();
        }
    }

    @Test
    public void unreachableDatabaseGivesUnifyException() {
        try {
            // IFEXISTS=TRUE makes H2 refuse to open a database file that does not exist, so the
            // pool cannot start, and the builder is expected to report that as a UnifyException.
            builder.buildDataSource(config("jdbc:obase:h2:./target/missing;IFEXISTS=TRUE"));
            fail("a pool that cannot start must be refused");
        } catch (UnifyException e) {
            assertTrue(e.getMessage().contains("初始化失败"));
        }
    }
}
