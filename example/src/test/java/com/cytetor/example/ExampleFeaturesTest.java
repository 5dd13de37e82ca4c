/*
 * Exercises each framework feature against one Spring context built from ExampleConfig, which
 * @BeforeClass stores in static fields shared by all tests. The databases keep their rows for the
 * whole class, so each test uses its own name prefix, such as j2- or j3-, and reads back only by
 * that prefix. The names helpers sort the results so assertions do not depend on row order.
 */
package com.cytetor.example;

import com.cytetor.common.ExampleConvert;
import com.cytetor.common.exception.UnifyException;
import com.cytetor.dao.batch.BatchHelper;
import com.cytetor.datasource.HelpDynamicDataSource;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.NestedExceptionUtils;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * 通过示例应用的Spring装配测试各项功能
 */
public class ExampleFeaturesTest {
	private static AnnotationConfigApplicationContext context;
	private static HelpDynamicDataSource dataSource;
	private static ItemMapper itemMapper;
	private static BatchHelper batchHelper;

	@BeforeClass
	public static void start() {
		context = new AnnotationConfigApplicationContext(ExampleConfig.class);
		dataSource = context.getBean(HelpDynamicDataSource.class);
		itemMapper = context.getBean(ItemMapper.class);
		batchHelper = context.getBean(BatchHelper.class);
	}

	@AfterClass
	public static void stop() {
		context.close();
	}

	private static List<String> names(List<Item> items) {
		return items.stream().map(Item::getName).sorted().collect(Collectors.toList());
	}

	/** 当前数据源上名称以prefix开头的记录名 */
	private static List<String> names(String prefix) {
		ItemExample example = new ItemExample();
		// LIKE prefix% on whichever data source is current when the query runs.
		example.createCriteria().andNameLike(prefix + "%");
		return names(itemMapper.list(example));
	}

	private static Item insert(String name) {
		Item item = new Item(name);
		itemMapper.insert(item);
		return item;
	}

	@Test
	public void switchesByAnnotation() {
		ItemService itemService = context.getBean(ItemService.class);
		// Goes to SECOND through the class annotation.
		itemService.add("j2-second");
		dataSource.beginSwitch(ExampleConfig.OBASE);
		try {
			insert("j2-obase");
		} finally {
			dataSource.endSwitch();
		}
		// On MAIN neither row exists, showing that both inserts went elsewhere.
		assertEquals(emptyList(), names("j2-"));
		// listAll reads OBASE through its method annotation, which beats the class annotation.
		List<String> onObase = names(itemService.listAll());
		assertTrue(onObase.contains("j2-obase"));
		assertFalse(onObase.contains("j2-second"));
		dataSource.beginSwitch(ExampleConfig.SECOND);
		try {
			assertEquals(asList("j2-second"), names("j2-"));
		} finally {
			dataSource.endSwitch();
		}
		try {
			itemService.addThenFail("j2-failed");
			fail("the call must throw");
		} catch (IllegalStateException e) {
			// The switch made for the call is undone even though the call threw.
			assertEquals(ExampleConfig.MAIN, dataSource.getCurrentDataSourceKey());
		}
	}

	@Test
	public void transactionsOnTheDynamicDataSource() {
		// Uses the transaction manager from ExampleConfig, which sits over the routing data
		// source.
		TransactionTemplate transaction = new TransactionTemplate(context.getBean(PlatformTransactionManager.class));
		transaction.execute(status -> {
			insert("j3-rolled-back");
			// Marked for rollback, so this row never becomes visible.
			status.setRollbackOnly();
			return null;
		});
		transaction.execute(status -> insert("j3-committed"));
		assertEquals(asList("j3-committed"), names("j3-"));
		try {
			transaction.execute(status -> {
				insert("j3-refused");
				// A switch while the transaction holds a connection is refused with a
				// UnifyException that arrives wrapped. The transaction then rolls back, so
				// j3-refused is absent afterwards.
				dataSource.beginSwitch(ExampleConfig.SECOND);
				try {
					return names("j3-");
				} finally {
					dataSource.endSwitch();
				}
			});
			fail("a switch inside a transaction must be refused");
		} catch (RuntimeException e) {
			assertTrue(NestedExceptionUtils.getRootCause(e) instanceof UnifyException);
		}
		assertEquals(asList("j3-committed"), names("j3-"));
	}

	@Test
	public void equalsExample() {
		Item apple = insert("j4-apple");
		insert("j4-apricot");
		insert("j4-pear");
		Item search = new Item("j4-ap");
		// With "name" listed, name is a like match, so "j4-ap" finds apple and apricot; without
		// it, name must equal "j4-ap", which no row does.
		assertEquals(asList("j4-apple", "j4-apricot"), names(itemMapper.list(ExampleConvert.toEqualsExample(search, ItemExample.class, "name"))));
		assertEquals(emptyList(), names(itemMapper.list(ExampleConvert.toEqualsExample(search, ItemExample.class))));
		search.setCode(apple.getCode());
		// code must equal apple's, narrowing the result to apple.
		assertEquals(asList("j4-apple"), names(itemMapper.list(ExampleConvert.toEqualsExample(search, ItemExample.class, "name"))));
		// With createTime set, conversion needs andCreateTimeEqualTo, which ItemExample lacks, so
		// it throws with that method's name in the message.
		search.setCreateTime(new Date());
		try {
			ExampleConvert.toEqualsExample(search, ItemExample.class, "name");
			fail("a field without its criteria method must be refused");
		} catch (UnifyException e) {
			assertTrue(e.getMessage().contains("andCreateTimeEqualTo"));
		}
	}

	@Test
	public void likeExample() {
		insert("j5-apple");
		insert("j5-apple-pie");
		Item apricot = insert("j5-apricot");
		Item search = new Item("j5-ap");
		// code has no Like method and falls back to EqualTo; createTime has neither and is skipped
		search.setCode(apricot.getCode());
		search.setCreateTime(new Date());
		// name is like "j5-ap" and code must equal apricot's, leaving only apricot.
		assertEquals(asList("j5-apricot"), names(itemMapper.list(ExampleConvert.toLikeExample(search, ItemExample.class))));
		Item exact = new Item("j5-apple");
		// As a like pattern "j5-apple" also matches "j5-apple-pie"; listing "name" makes it an
		// exact match.
		assertEquals(asList("j5-apple", "j5-apple-pie"), names(itemMapper.list(ExampleConvert.toLikeExample(exact, ItemExample.class))));
		assertEquals(asList("j5-apple"), names(itemMapper.list(ExampleConvert.toLikeExample(exact, ItemExample.class, "name"))));
		exact.setCreateTime(new Date());
		try {
			// Listing createTime makes it an equality field, and without andCreateTimeEqualTo it
			// is refused rather than skipped.
			ExampleConvert.toLikeExample(exact, ItemExample.class, "createTime");
			fail("an equals field without its EqualTo method must be refused");
		} catch (UnifyException e) {
			assertTrue(e.getMessage().contains("andCreateTimeEqualTo"));
		}
	}

	@Test
	public void batchAction() {
		batchHelper.getBatchExecuter(ItemMapper.class).execute((dao, executer) -> {
			dao.insert(new Item("j6-a"));
			dao.insert(new Item("j6-b"));
		});
		// Both rows are stored once the action returns.
		assertEquals(asList("j6-a", "j6-b"), names("j6-"));
		try {
			batchHelper.getBatchExecuter(ItemMapper.class).execute((dao, executer) -> {
				dao.insert(new Item("j6-c"));
				// commit stores j6-c, while j6-d is still pending when the action throws, so it is
				// lost and the exception reaches the caller.
				executer.commit();
				dao.insert(new Item("j6-d"));
				throw new IllegalStateException("the action fails");
			});
			fail("the action's exception must pass");
		} catch (IllegalStateException e) {
			assertEquals(asList("j6-a", "j6-b", "j6-c"), names("j6-"));
		}
	}

	@Test
	public void batchOverCollection() {
		try {
			// With a batch count of 2, the two rows inserted before the third element fails are
			// kept.
			batchHelper.getBatchExecuter(ItemMapper.class, 2).execute(asList("j7-a", "j7-b", "j7-c"), (dao, name) -> {
				if (name.equals("j7-c")) {
					throw new IllegalStateException("the third element fails");
				}
				dao.insert(new Item(name));
			});
			fail("the action's exception must pass");
		} catch (IllegalStateException e) {
			assertEquals(asList("j7-a", "j7-b"), names("j7-"));
		}
		// One full batch of two plus a remainder of one; the remainder is stored too.
		batchHelper.getBatchExecuter(ItemMapper.class, 2).execute(asList("j7-d", "j7-e", "j7-f"), (dao, name) -> dao.insert(new Item(name)));
		assertEquals(asList("j7-a", "j7-b", "j7-d", "j7-e", "j7-f"), names("j7-"));
		try {
			// setBatchCount refuses values below 2.
			batchHelper.getBatchExecuter(ItemMapper.class).setBatchCount(1);
			fail("a batch count below 2 must be refused");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("不可少于2"));
		}
	}

	@Test
	public void fillsKeysCodesAndTimes() throws InterruptedException {
		Item item = insert("j8-filled");
		Item next = insert("j8-next");
		assertNotNull(item.getId());
		// Ids come from a sequence, so the later insert gets the larger id.
		assertTrue(next.getId() > item.getId());
		assertTrue(item.getCode().startsWith("ITEM"));
		assertNotEquals(item.getCode(), next.getCode());
		assertNotNull(item.getCreateTime());
		assertNotNull(item.getUpdateTime());
		Item preset = new Item("j8-preset");
		// A preset id and code are kept rather than overwritten.
		preset.setId(-8L);
		preset.setCode("PRESET");
		itemMapper.insert(preset);
		assertEquals(Long.valueOf(-8L), preset.getId());
		assertEquals("PRESET", preset.getCode());

		Date created = item.getCreateTime();
		Date updated = item.getUpdateTime();
		// The short sleep makes the new update time strictly later.
		Thread.sleep(5);
		item.setName("j8-updated");
		itemMapper.update(item);
		// update keeps the same createTime object and sets a new updateTime.
		assertSame(created, item.getCreateTime());
		assertTrue(item.getUpdateTime().after(updated));
		ItemExample example = new ItemExample();
		example.createCriteria().andIdEqualTo(item.getId());
		// The restamped time was written to the database, not only to the object.
		assertEquals(item.getUpdateTime(), itemMapper.list(example).get(0).getUpdateTime());
	}
}
