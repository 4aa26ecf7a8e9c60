/*
 * Integration tests that drive IBoInstanceService through a Spring context backed by an embedded
 * H2 database. They cover creating and merging, saving and reloading with row versions,
 * page-version conflict checks, deletion by BO version, refusal of empty arguments, and date
 * validation on save. One context and database are shared across all tests, so each test saves its
 * own records and reads back only their keys.
 */
package com.lc.ibps.base.bo.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.lc.ibps.api.bo.model.IDataObject;
import com.lc.ibps.api.bo.service.IBoInstanceService;
import com.lc.ibps.base.bo.exception.BoBaseException;
import com.lc.ibps.base.bo.exception.DataObjectException;
import com.lc.ibps.example.BoInstanceExample;

import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class DefaultBoInstanceServiceTest {
	/**
	 * A single datePicker field, birthday, labelled 生日, that must be a yyyy-MM-dd date from
	 * 1900-01-01 through 2000-12-31.
	 */
	private static final String DATE_FIELD = "[{\"name\":\"birthday\",\"label\":\"生日\",\"field_type\":\"datePicker\",\"field_options\":{\"datefmt_type\":\"date\","
			+ "\"start_date_type\":\"specific\",\"start_date\":\"1900-01-01\",\"end_date_type\":\"specific\",\"end_date\":\"2000-12-31\"}}]";
	private static AnnotationConfigApplicationContext context;
	private static IBoInstanceService service;

	@BeforeClass
	public static void start() {
		// The example configuration supplies the H2 database, the message source and the component
		// scan that provide the service.
		context = new AnnotationConfigApplicationContext(BoInstanceExample.class);
		service = context.getBean(IBoInstanceService.class);
	}

	@AfterClass
	public static void stop() {
		context.close();
	}

	@Test
	public void createAndMerge() {
		IDataObject byCode = service.createDataObject("customer");
		assertEquals("customer", byCode.getBoCode());
		assertNull(byCode.getBoVersion());
		assertTrue(byCode.getData().isEmpty());
		assertEquals(Integer.valueOf(2), service.createDataObject("customer", 2).getBoVersion());
		IDataObject dataObject = service.createDataObject("customer", 2, "{\"name\":\"张三\",\"age\":20}");
		service.mergerDataObject(dataObject, Collections.singletonMap("age", 21));
		assertEquals("{\"name\":\"张三\",\"age\":21}", dataObject.getData().toString());
	}

	@Test
	public void saveAndLoad() {
		String pk = service.save("table", service.createDataObject("customer", 1, "{\"name\":\"张三\"}")).getPk();
		IDataObject loaded = service.getDataObject("table", pk, "customer");
		assertEquals(pk, loaded.getId());
		assertEquals(1, loaded.getVersion());
		service.mergerDataObject(loaded, "{\"name\":\"李四\"}");
		assertEquals(pk, service.save("table", loaded).getPk());
		loaded = service.getDataObject("table", pk, "customer", 1);
		assertEquals(2, loaded.getVersion());
		assertEquals("李四", loaded.getData().getString("name"));
		assertNull(service.getDataObject("table", pk, "customer", 2));
		// 带id但库中没有的数据对象新增
		service.save("table", service.createDataObject("customer", "{\"id\":\"c1\"}"));
		assertEquals(1, service.getDataObject("table", "c1", "customer").getVersion());
	}

	@Test
	public void conflictCheck() {
		String pk = service.save("table", service.createDataObject("customer", "{\"name\":\"张三\"}")).getPk();
		service.save("table", service.getDataObject("table", pk, "customer"));
		IDataObject loaded = service.getDataObject("table", pk, "customer");
		loaded.setFormOptions("{\"attrs\":{\"conflict\":\"Y\"}}");
		loaded.setPageVersion(1);
		assertThrows(BoBaseException.class, () -> service.save("table", loaded));
		loaded.setPageVersion(2);
		service.save("table", loaded);
		assertEquals(3, service.getDataObject("table", pk, "customer").getVersion());
	}

	@Test
	public void remove() {
		String first = service.save("table", service.createDataObject("order", 1, "{\"no\":1}")).getPk();
		String second = service.save("table", service.createDataObject("order", 1, "{\"no\":2}")).getPk();
		service.removeDataObject("table", "order", 2, new String[] {first});
		assertNotNull(service.getDataObject("table", first, "order"));
		service.removeDataObject("table", "order", new String[] {first});
		assertNull(service.getDataObject("table", first, "order"));
		assertNotNull(service.getDataObject("table", second, "order"));
	}

	@Test
	public void emptyArgumentsAreRefused() {
		assertThrows(BoBaseException.class, () -> service.createDataObject(" "));
		assertThrows(BoBaseException.class, () -> service.createDataObject("customer", (Object) ""));
		assertThrows(BoBaseException.class, () -> service.save(null, service.createDataObject("customer")));
		assertThrows(BoBaseException.class, () -> service.getDataObject("table", "", "customer"));
	}

	@Test
	public void saveValidatesDateFields() {
		IDataObject outside = service.createDataObject("customer", "{\"birthday\":\"2001-01-01\"}");
		outside.setFormOptions("{\"fields\":" + DATE_FIELD + "}");
		assertEquals("生日必须在1900-01-01至2000-12-31之间", assertThrows(DataObjectException.class, () -> service.save("table", outside)).getMessage());
		IDataObject badFormat = service.createDataObject("customer", "{\"birthday\":\"2000/01/01\"}");
		badFormat.setFormOptions(outside.getFormOptions());
		assertEquals("生日的格式必须为yyyy-MM-dd", assertThrows(DataObjectException.class, () -> service.save("table", badFormat)).getMessage());
		outside.setFormOptions("{\"attrs\":{\"validated\":\"N\"},\"fields\":" + DATE_FIELD + "}");
		assertNotNull(service.getDataObject("table", service.save("table", outside).getPk(), "customer"));
	}
}
