/*
 * Draws numbers from database sequences on whatever database the JdbcTemplate reaches; getSerno
 * builds its code from getSequence.
 */
package com.cytetor.example;

import com.cytetor.constraint.ISerNoGenerator;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 从当前数据源的数据库序列取号:每个名称一个SEQUENCE,编码规则name取自序列SN_name
 */
public class DbSerNoGenerator implements ISerNoGenerator {
	private final JdbcTemplate jdbcTemplate;

	public DbSerNoGenerator(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	@Override
	public long getSequence(String seqName) {
		return jdbcTemplate.queryForObject("SELECT NEXT VALUE FOR " + seqName, Long.class);
	}

	@Override
	public String getSerno(String name) {
		// For example, name ITEM with next value 7 from SN_ITEM gives ITEM000007; values wider
		// than six digits print in full.
		return name + String.format("%06d", getSequence("SN_" + name));
	}
}
