/*
 * Spring configuration that wires the business-object services from a package scan over an
 * embedded H2 database, plus a message source for error texts. It also offers a command-line run
 * that saves one record and prints it back.
 */
package com.lc.ibps.example;

import com.lc.ibps.api.bo.model.IDataObject;
import com.lc.ibps.api.bo.service.IBoInstanceService;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseBuilder;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseType;

/**
 * 示例：参数为保存模式、BO编码、数据JSON和可选的表单配置JSON
 */
@Configuration
@ComponentScan("com.lc.ibps.base")
public class BoInstanceExample {

	@Bean
	public JdbcTemplate jdbcTemplate() {
		// A unique database name gives each context its own database. The classpath script creates
		// the table before any service call.
		return new JdbcTemplate(new EmbeddedDatabaseBuilder().setType(EmbeddedDatabaseType.H2).generateUniqueName(true)
				.addScript("sql/ibps_bo_instance.sql").build());
	}

	@Bean
	public ResourceBundleMessageSource messageSource() {
		ResourceBundleMessageSource messageSource = new ResourceBundleMessageSource();
		messageSource.setBasename("messages");
		messageSource.setDefaultEncoding("UTF-8");
		return messageSource;
	}

	public static void main(String[] args) {
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(BoInstanceExample.class)) {
			IBoInstanceService service = context.getBean(IBoInstanceService.class);
			// At least three arguments are required: save mode, BO code and data JSON. Fewer throw
			// ArrayIndexOutOfBoundsException.
			IDataObject dataObject = service.createDataObject(args[1], args[2]);
			if (args.length > 3) {
				dataObject.setFormOptions(args[3]);
			}
			String pk = service.save(args[0], dataObject).getPk();
			System.out.println("pk: " + pk);
			// The reloaded data includes the id generated during the save. Closing the context at
			// the end of the try block shuts down the embedded database.
			System.out.println("data: " + service.getDataObject(args[0], pk, args[1]).getData());
		}
	}
}
