/*
 * Service whose calls are routed by @HelpDataSource. The tests show add and addThenFail running on
 * SECOND through the class annotation and listAll on OBASE through its own. They also show that
 * after addThenFail throws, the current key is MAIN again.
 */
package com.cytetor.example;

import com.cytetor.annotation.HelpDataSource;

import java.util.List;

/**
 * 在类注解指定的数据源上执行的服务,方法注解优先
 */
@HelpDataSource(ExampleConfig.SECOND)
public class ItemService {
	private final ItemMapper itemMapper;

	public ItemService(ItemMapper itemMapper) {
		this.itemMapper = itemMapper;
	}

	public Item add(String name) {
		Item item = new Item(name);
		itemMapper.insert(item);
		return item;
	}

	@HelpDataSource(ExampleConfig.OBASE)
	public List<Item> listAll() {
		return itemMapper.list(new ItemExample());
	}

	public void addThenFail(String name) {
		add(name);
		throw new IllegalStateException("新增[" + name + "]后失败");
	}
}
