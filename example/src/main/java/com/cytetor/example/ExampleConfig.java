/*
 * Wires the example in Spring. Three H2 in-memory databases, one reached through an obase URL, sit
 * behind a HelpDynamicDataSource keyed by MAIN, SECOND and OBASE, with MAIN as the default. The
 * MyBatis session factory, the transaction manager, the JdbcTemplate for serial numbers and the
 * switching aspect all take that one routing data source, so each statement lands on whichever key
 * is current. @MapperScan picks up interfaces that extend ISearchable in ItemMapper's package.
 */
package com.cytetor.example;

import com.cytetor.aop.DynamicDataSourceSwitchAspect;
import com.cytetor.constraint.ISearchable;
import com.cytetor.constraint.ISerNoGenerator;
import com.cytetor.dao.batch.BatchHelper;
import com.cytetor.dao.plugin.PkGeneratorInterceptor;
import com.cytetor.datasource.DefaultDataSourceBuilder;
import com.cytetor.datasource.HelpDynamicDataSource;
import com.cytetor.datasource.HelpDynamicTransactionFactory;
import com.cytetor.datasource.IDataSourceBuilder;
import com.cytetor.datasource.config.HelpDataSourceConfig;
import com.cytetor.datasource.obase.OBaseDataSourceBuilder;

import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * 示例应用的Spring配置:H2内存库上的动态数据源、MyBatis、事务、批量及切面
 */
@Configuration
@EnableAspectJAutoProxy
@MapperScan(basePackageClasses = ItemMapper.class, markerInterface = ISearchable.class)
public class ExampleConfig {
	public static final String MAIN = "main";
	public static final String SECOND = "second";
	public static final String OBASE = "obase";

	/**
	 * Tried in order, and the first builder whose support accepts the URL builds the pool; the
	 * default builder refuses obase URLs, so those fall through to the second one.
	 */
	private static final IDataSourceBuilder[] BUILDERS = {new DefaultDataSourceBuilder(), new OBaseDataSourceBuilder()};

	/**
	 * 由支持该URL的构建器构建数据源,并建表
	 */
	public static DataSource buildDataSource(String url) {
		HelpDataSourceConfig config = new HelpDataSourceConfig();
		config.setUrl(url);
		config.setUsername("sa");
		for (IDataSourceBuilder builder : BUILDERS) {
			if (builder.support(config)) {
				DataSource dataSource = builder.buildDataSource(config);
				// Runs schema.sql on every new pool, including one added at run time, so each
				// database starts from the same script.
				new ResourceDatabasePopulator(new ClassPathResource("schema.sql")).execute(dataSource);
				return dataSource;
			}
		}
		// Reached only when no builder supports the URL, for example an empty one.
		throw new IllegalArgumentException("没有支持[" + url + "]的数据源构建器");
	}

	@Bean
	public HelpDynamicDataSource dataSource() {
		// The main pool is registered under MAIN and also set as the default, so code run outside
		// any switch uses it.
		DataSource main = buildDataSource("jdbc:h2:mem:main;DB_CLOSE_DELAY=-1");
		Map<Object, Object> targets = new HashMap<Object, Object>();
		targets.put(MAIN, main);
		targets.put(SECOND, buildDataSource("jdbc:h2:mem:second;DB_CLOSE_DELAY=-1"));
		targets.put(OBASE, buildDataSource("jdbc:obase:h2:mem:obase;DB_CLOSE_DELAY=-1"));
		HelpDynamicDataSource dataSource = new HelpDynamicDataSource();
		dataSource.setTargetDataSources(targets);
		dataSource.setDefaultTargetDataSource(main);
		return dataSource;
	}

	@Bean
	public SqlSessionFactoryBean sqlSessionFactory(HelpDynamicDataSource dataSource) {
		SqlSessionFactoryBean factory = new SqlSessionFactoryBean();
		factory.setDataSource(dataSource);
		// Replaces the session factory's default transaction factory with
		// HelpDynamicTransactionFactory.
		factory.setTransactionFactory(new HelpDynamicTransactionFactory());
		// The generator's JdbcTemplate uses the routing data source, so sequence values come from
		// the database currently switched to.
		ISerNoGenerator serNoGenerator = new DbSerNoGenerator(new JdbcTemplate(dataSource));
		factory.setPlugins(new PkGeneratorInterceptor(serNoGenerator));
		org.apache.ibatis.session.Configuration configuration = new org.apache.ibatis.session.Configuration();
		// Maps columns such as create_time onto createTime, which the mapper's select relies on
		// since it lists no aliases.
		configuration.setMapUnderscoreToCamelCase(true);
		factory.setConfiguration(configuration);
		return factory;
	}

	@Bean
	public DataSourceTransactionManager transactionManager(HelpDynamicDataSource dataSource) {
		return new DataSourceTransactionManager(dataSource);
	}

	@Bean
	public BatchHelper batchHelper(SqlSessionFactory sqlSessionFactory) {
		return new BatchHelper(sqlSessionFactory);
	}

	@Bean
	public DynamicDataSourceSwitchAspect dynamicDataSourceSwitchAspect(HelpDynamicDataSource dataSource) {
		return new DynamicDataSourceSwitchAspect(dataSource);
	}

	@Bean
	public ItemService itemService(ItemMapper itemMapper) {
		return new ItemService(itemMapper);
	}
}
