/*
 * Runs each demo step once on beans from ExampleConfig and prints the items after it. The steps
 * are inserts with filled keys, codes and times, an update, example-based queries and two batch
 * forms. Then come routing by annotation, by hand and to a data source added at run time. Each
 * manual beginSwitch is paired with endSwitch in finally, so later steps run on the main data
 * source again. The try-with-resources block closes the context when main ends.
 */
package com.cytetor.example;

import com.cytetor.common.ExampleConvert;
import com.cytetor.dao.batch.BatchHelper;
import com.cytetor.datasource.HelpDynamicDataSource;

import java.util.Arrays;
import java.util.List;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * 示例:在Spring上下文中把每项功能运行一次,并打印结果
 */
public class ExampleApp {

	private static void print(String title, List<Item> items) {
		System.out.println(title + ":");
		for (Item item : items) {
			System.out.println("  " + item);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(ExampleConfig.class)) {
			HelpDynamicDataSource dataSource = context.getBean(HelpDynamicDataSource.class);
			ItemMapper itemMapper = context.getBean(ItemMapper.class);
			ItemService itemService = context.getBean(ItemService.class);
			BatchHelper batchHelper = context.getBean(BatchHelper.class);

			Item apple = new Item("apple");
			Item apricot = new Item("apricot");
			itemMapper.insert(apple);
			itemMapper.insert(apricot);
			print("inserted, key, code and times filled", Arrays.asList(apple, apricot));
			// The one-second pause lets the printed update time visibly differ from the create
			// time.
			Thread.sleep(1000);
			apple.setName("green apple");
			itemMapper.update(apple);
			print("updated, update time restamped", Arrays.asList(apple));

			Item search = new Item("ap");
			search.setCode(apricot.getCode());
			print("toEqualsExample, name like '%ap%' and code = " + apricot.getCode(),
					itemMapper.list(ExampleConvert.toEqualsExample(search, ItemExample.class, "name")));
			print("toLikeExample, name like '%ap%', selecting id and name",
					itemMapper.list(ExampleConvert.toLikeExample(new Item("ap"), ItemExample.class), "id", "name"));

			batchHelper.getBatchExecuter(ItemMapper.class).execute((dao, executer) -> {
				dao.insert(new Item("pear"));
				dao.insert(new Item("plum"));
			});
			// Batch count 2 over three names: one full batch of two, then a remainder of one.
			batchHelper.getBatchExecuter(ItemMapper.class, 2).execute(Arrays.asList("fig", "kiwi", "lime"),
					(dao, name) -> dao.insert(new Item(name)));
			ItemExample all = new ItemExample();
			all.setOrderByClause("id");
			print("main, after a batch action and a batch over a collection", itemMapper.list(all));

			// add runs on the second database through ItemService's class annotation, while the
			// olive insert below reaches obase by a manual switch.
			itemService.add("cherry");
			dataSource.beginSwitch(ExampleConfig.OBASE);
			try {
				itemMapper.insert(new Item("olive"));
			} finally {
				dataSource.endSwitch();
			}
			print("obase, through the method's @HelpDataSource", itemService.listAll());
			dataSource.beginSwitch(ExampleConfig.SECOND);
			try {
				print("second, switched by hand, holding the class's @HelpDataSource insert", itemMapper.list(all));
			} finally {
				dataSource.endSwitch();
			}

			// DB_CLOSE_DELAY=-1 keeps the in-memory H2 database alive after its last connection
			// closes, so the schema that buildDataSource creates survives.
			dataSource.addDataSource("third", ExampleConfig.buildDataSource("jdbc:h2:mem:third;DB_CLOSE_DELAY=-1"));
			dataSource.beginSwitch("third");
			try {
				itemMapper.insert(new Item("date"));
				print("third, added at run time", itemMapper.list(all));
			} finally {
				dataSource.endSwitch();
			}
			System.out.println("current data source: " + dataSource.getCurrentDataSourceKey());
		}
	}
}
