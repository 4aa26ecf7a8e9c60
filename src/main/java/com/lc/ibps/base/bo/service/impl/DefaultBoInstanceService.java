/*
 * Checks arguments and hands business-object instance work to BoInstanceRepository: creating data
 * objects from a code (optionally with a version and initial data), merging data, loading by save
 * mode and key, and removing records. Before saving, it runs an optional page-version conflict
 * check and an optional validation pass, both switched on by the JSON form options carried on the
 * data object. It then passes the object to a fresh BoInstance obtained from the repository.
 * Guards throw BoBaseException with fixed messages, and validation failures throw
 * DataObjectException. The two removal methods check no arguments.
 */
package com.lc.ibps.base.bo.service.impl;

import com.lc.ibps.api.bo.model.IDataObject;
import com.lc.ibps.api.bo.service.IBoInstanceService;
import com.lc.ibps.api.bo.vo.BoResultVo;
import com.lc.ibps.base.bo.domain.BoInstance;
import com.lc.ibps.base.bo.exception.BoBaseException;
import com.lc.ibps.base.bo.exception.DataObjectException;
import com.lc.ibps.base.bo.repository.BoInstanceRepository;
import com.lc.ibps.base.bo.validator.DataObjectErrors;
import com.lc.ibps.base.bo.validator.DataObjectValidator;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.json.JsonUtil;

import javax.annotation.Resource;

import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.stereotype.Service;
import org.springframework.validation.Errors;

/**
 * 
 * Bo实例数据服务类
 *
 */
@Service
public class DefaultBoInstanceService implements IBoInstanceService {
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	private static final String  BO_CODE_NULL ="bo定义编码为空";
	private static final String  BO_VERSION_NULL ="bo定义版本为空";
	private static final String  BO_DATA_NULL="bo定义数据为空";
	private static final String  BO_DATA_MODE_NULL = "bo数据保存模式为空";
	
	@Resource
	private BoInstanceRepository boInstanceRepository;
	
	@Autowired
	private DataObjectValidator dataObjectValidator;
	
	/**
	 * Built from the injected MessageSource in setMessages and used only when save builds a
	 * DataObjectErrors for validation.
	 */
	private MessageSourceAccessor messages;

	@Autowired
	public void setMessages(MessageSource messageSource) {
		this.messages = new MessageSourceAccessor(messageSource);
	}

	/**
	 * 
	 * 根据BO定义编码创建一个实例数据
	 *
	 * @param boCode
	 * @return IDataObject
	 */
	@Override
	public IDataObject createDataObject(String boCode) {
		// An empty code is rejected before any repository lookup, so the repository never sees a
		// blank code.
		if(BeanUtils.isEmpty(boCode)){
			throw new BoBaseException(BO_CODE_NULL);
		}
		return boInstanceRepository.getDataObjectByCode(boCode);
	}

	/**
	 * 
	 * 根据BO定义编码创建一个实例数据
	 *
	 * @param boCode
	 * @param version
	 * @return IDataObject
	 */
	@Override
	public IDataObject createDataObject(String boCode, Integer version) {
		if(BeanUtils.isEmpty(boCode)){
			throw new BoBaseException(BO_CODE_NULL);
		}
		if(BeanUtils.isEmpty(version)){
			throw new BoBaseException(BO_VERSION_NULL);
		}
		return boInstanceRepository.getDataObjectByCode(boCode, version);
	}
	
	/**
	 * 根据BO定义编码和具体数据创建一个数据对象实例
	 *@param boCode
	 *@param data
	 *@return IDataObject
	 *@throws BoBaseException
	 */
	@Override
	public IDataObject createDataObject(String boCode, Object data){
		if(BeanUtils.isEmpty(boCode)){
			throw new BoBaseException(BO_CODE_NULL);
		}
		// Empty initial data is rejected here, and accepted data is logged at debug level before
		// the repository builds the object from it.
		if(BeanUtils.isEmpty(data)){
			throw new BoBaseException(BO_DATA_NULL);
		}
		logger.debug("data is #### {} ####", data);
		return boInstanceRepository.getDataObjectByCode(boCode,data);
	} 
	/**
	 * 
	 * 根据BO定义编码和版本和具体数据创建一个数据对象实例
	 *
	 * @param boCode
	 * @param version
	 * @param data
	 * @throws BoBaseException
	 * @return IDataObject
	 */
	@Override
	public IDataObject createDataObject(String boCode, Integer version, Object data) {
		if(BeanUtils.isEmpty(boCode)){
			throw new BoBaseException(BO_CODE_NULL);
		}
		if(BeanUtils.isEmpty(version)){
			throw new BoBaseException(BO_VERSION_NULL);
		}
		if(BeanUtils.isEmpty(data)){
			throw new BoBaseException(BO_DATA_NULL);
		}
		logger.debug("data is #### {} ####", data);
		return boInstanceRepository.getDataObjectByCode(boCode,version, data);
	}

	/**
	 * 
	 * 根据保存模式、BO数据对象来保存对应的数据对象BO相关数据
	 *
	 * @param saveMode
	 * @param dataObject
	 * @return BoResultVo
	 */
	@Override
	public BoResultVo save(String saveMode, IDataObject dataObject) {
		if (BeanUtils.isEmpty(saveMode)) {
			throw new BoBaseException(BO_DATA_MODE_NULL);
		}
		
		if (BeanUtils.isEmpty(dataObject)) {
			throw new BoBaseException("bo数据对象为空");
		}
		
		
		// Reused by both checks below, and each of them reassigns it from
		// dataObject.getFormOptions().
		String formOptions = null;
		// 判断页面上数据版本是否有变
		if (BeanUtils.isNotEmpty(dataObject.getId())) {	
			boolean flag = false;
			// 判断是否开启版本检测
			if(!JsonUtil.isEmpty(formOptions = dataObject.getFormOptions())){
				JSONObject json = JSONObject.fromObject(formOptions);
				JSONObject attrs;
				// 判断是否开启冲突检测
				if(!JsonUtil.isEmpty(attrs = JsonUtil.getJSONobject(json, "attrs"))){
					String conflict;
					if(JsonUtil.isNotEmpty(conflict = JsonUtil.getString(attrs, "conflict")) && "Y".equalsIgnoreCase(conflict)){
						flag = true;
					}
				}
			}
			if(flag){
				int dbVersion = dataObject.getVersion();
				int pgVersion = dataObject.getPageVersion();
				// A page version of 0 skips the comparison. For example, a stored version of 3 and
				// a page version of 2 throw, while 3 and 3 pass.
				if(pgVersion!=0 && BeanUtils.isNotEmpty(dbVersion) && pgVersion != dbVersion){
					throw new BoBaseException("版本发生变化，数据已经被修改！");
				}
			}
		}
		
		// 判断是否开启校验规则
		boolean flag = false;
		// Validation defaults differently from the conflict check. With form options present, it
		// runs when attrs is missing, or when validated is empty or "Y", and it is skipped only
		// for another value such as "N". With no form options at all, it does not run.
		if(!BeanUtils.isEmpty(dataObject)&&!JsonUtil.isEmpty(formOptions = dataObject.getFormOptions())){
			JSONObject json = JSONObject.fromObject(formOptions);
			JSONObject attrs;
			if(JsonUtil.isEmpty(attrs = JsonUtil.getJSONobject(json, "attrs"))){
				flag = true;
			}else{
				String validated;
				if(JsonUtil.isEmpty(validated = JsonUtil.getString(attrs, "validated")) || "Y".equalsIgnoreCase(validated)){
					flag = true;
				}
			}
		}
		
		if(flag){
			// Errors are collected into DataObjectErrors, which resolves texts through the message
			// accessor. The errors' string form then becomes the exception message.
			Errors errors = new DataObjectErrors(messages);
			dataObjectValidator.validate(dataObject, errors);
			if (errors.hasErrors()) {
				throw new DataObjectException(errors.toString());
			}
		}
		
		// Each save gets a new BoInstance from the repository, and the actual persistence happens
		// there.
		BoInstance boInstance = boInstanceRepository.newInstance();
		return boInstance.saveDataObject(saveMode, dataObject);
	}

	/**
	 * 
	 * 将data数据合并到IDataObject对象里
	 *
	 * @param dataObject
	 * @param data
	 * @return void
	 */
	@Override
	public void mergerDataObject(IDataObject dataObject, Object data) {
		if (BeanUtils.isEmpty(dataObject)) {
			throw new BoBaseException("bo数据对象为空");
		}
		if (BeanUtils.isEmpty(data)) {
			throw new BoBaseException(BO_DATA_NULL);
		}
		logger.debug("data is #### {} ####", data);
		boInstanceRepository.mergerDataObject(dataObject, data);
	}

	/**
	 * 
	 * 根据保存模式，业务主键，BO定义编码，获取对应的IDataObject实例对象
	 *
	 * @param saveMode
	 * @param pkValue
	 * @param boCode
	 * @return IDataObject
	 */
	@Override
	public IDataObject getDataObject(String saveMode, String pkValue, String boCode) {
		if (BeanUtils.isEmpty(saveMode)) {
			throw new BoBaseException(BO_DATA_MODE_NULL);
		}
		if (BeanUtils.isEmpty(pkValue)) {
			throw new BoBaseException("业务ID为空");
		}
		if (BeanUtils.isEmpty(boCode)) {
			throw new BoBaseException(BO_CODE_NULL);
		}
		return boInstanceRepository.getDataObject(saveMode, pkValue, boCode);
	}

	/**
	 * 
	 * 根据保存模式，业务主键，BO定义编码，BO定义版本，获取对应的IDataObject实例对象
	 *
	 * @param saveMode
	 * @param pkValue
	 * @param boCode
	 * @param version
	 * @return IDataObject
	 */
	@Override
	public IDataObject getDataObject(String saveMode, String pkValue, String boCode, Integer version) {
		if (BeanUtils.isEmpty(saveMode)) {
			throw new BoBaseException(BO_DATA_MODE_NULL);
		}
		if (BeanUtils.isEmpty(pkValue)) {
			throw new BoBaseException("业务ID为空");
		}
		if (BeanUtils.isEmpty(boCode)) {
			throw new BoBaseException(BO_CODE_NULL);
		}
		if (BeanUtils.isEmpty(version)) {
			throw new BoBaseException(BO_VERSION_NULL);
		}
		return boInstanceRepository.getDataObject(saveMode, pkValue, boCode, version);
	}

	/**
	 * 
	 * 根据保存模式，业务主键和删除主键ID集合，删除指定的实体对象的主键
	 *
	 * @param saveMode
	 * @param pkValue
	 * @param pkIds
	 * @return void
	 */
	@Override
	public void removeDataObject(String saveMode, String pkValue, String[] pkIds) {
		// No checks are made here, so empty mode, key or ids go straight to BoInstance.
		BoInstance boInstance = boInstanceRepository.newInstance();
		boInstance.removeDataObject(saveMode, pkValue, pkIds);
	}

	/**
	 * 
	 * 根据保存模式，业务主键，实体版本和删除主键ID集合，删除指定的实体对象的主键
	 *
	 * @param saveMode
	 * @param pkValue
	 * @param boVersion
	 * @param pkIds
	 * @return void
	 */
	@Override
	public void removeDataObject(String saveMode, String pkValue, Integer boVersion, String[] pkIds) {
		BoInstance boInstance = boInstanceRepository.newInstance();
		boInstance.removeDataObject(saveMode, pkValue, boVersion, pkIds);
	}
}
