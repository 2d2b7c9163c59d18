/*
 * Sends the account calls of AccountService as signed POST requests to paths under the inherited
 * API_SERVER, using the Authorization given to the constructor. Methods that take arguments check
 * them first and throw LibException with ARGUMENT_ERROR before any request is built. Each call
 * then adds form parameters, calls sign, runs the request through HttpRequestHelper with
 * responseHandlerExt and turns the response text into entities with JsonEntityConverter. login
 * sends the account and the user as two separate JSON-string parameters. getMessageList gives the
 * caller's Paging back to updatePaging after the page is fetched.
 */
package com.bellebex.core.impl;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.bellebex.core.LibException;
import com.bellebex.core.Paging;
import com.bellebex.core.api.AccountService;
import com.bellebex.core.entity.Account;
import com.bellebex.core.entity.Message;
import com.bellebex.core.entity.User;
import com.bellebex.core.http.HttpMethod;
import com.bellebex.core.http.HttpRequestHelper;
import com.bellebex.core.http.HttpRequestWrapper;
import com.bellebex.core.http.auth.Authorization;
import com.bellebex.core.util.StringUtil;

import java.util.List;

/**
 * 帐号信息操作接口实现类
 */
public class AccountServiceImpl extends BaseSelfService implements
		AccountService {

	/**
	 * 构造函数
	 * 
	 * @param auth
	 */
	public AccountServiceImpl(Authorization auth) {
		super(auth);
	}

	/**
	 * 登录
	 */
	@Override
	public Account login(Account account, User user) throws LibException {
		// Both arguments are needed because login builds one JSON parameter from each; a null one
		// fails here with LibException rather than later during JSON conversion.
		if (account == null || user == null) {
			throw new LibException(LibException.ARGUMENT_ERROR);
		}

		HttpRequestWrapper httpRequestWrapper = new HttpRequestWrapper(
				HttpMethod.POST, API_SERVER + "/account/login_info", auth);

		// The whole account is serialized with the inherited gson and the tree is then changed:
		// JsonObject.add replaces any existing serviceProvider member with the provider number,
		// and the nested user member is dropped because the user is sent in its own parameter.
		JsonObject accountJson = gson.toJsonTree(account).getAsJsonObject();
		accountJson.add("serviceProvider", new JsonPrimitive(account.getServiceProviderNo()));
		accountJson.remove("user");
		httpRequestWrapper.addParameter("account", accountJson.toString());

		JsonObject userJson = gson.toJsonTree(user).getAsJsonObject();
		userJson.add("serviceProvider", new JsonPrimitive(account.getServiceProviderNo()));
		// The gender member is overwritten with the gender's number; getGender() must not return
		// null here, or a NullPointerException escapes instead of a LibException.
		userJson.add("gender",
				new JsonPrimitive(user.getGender().getGenderNo()));
		httpRequestWrapper.addParameter("user", userJson.toString());
		
		// sign is called only after every parameter has been added, the same order each method in
		// this class follows.
		sign(httpRequestWrapper);
		String response = HttpRequestHelper.execute(httpRequestWrapper,
				responseHandlerExt);
		
		Account resultAccount = JsonEntityConverter.createAccount(response);
		return resultAccount;
	}

	@Override
	public List<Message> getMessageList(Paging<Message> paging) throws LibException {
		// paging is checked before the request is built because its page index and size are read
		// to fill the parameters.
		if (paging == null) {
			throw new LibException(LibException.ARGUMENT_ERROR);
		}

		HttpRequestWrapper httpRequestWrapper = new HttpRequestWrapper(
				HttpMethod.POST, API_SERVER + "/account/message_list", auth);
		
		httpRequestWrapper.addParameter("pageIndex", paging.getPageIndex());
		httpRequestWrapper.addParameter("pageSize", paging.getPageSize());
		
		sign(httpRequestWrapper);
		String response = HttpRequestHelper.execute(httpRequestWrapper,
				responseHandlerExt);
		
		List<Message> messageList = JsonEntityConverter.createMessageList(response);
		// The caller's own Paging instance and the list just converted go to updatePaging; this is
		// reached only if execute and the conversion return normally.
		updatePaging(messageList, paging);	
		
		return messageList;
	}

	@Override
	public int getUnreadCount() throws LibException {
		HttpRequestWrapper httpRequestWrapper = new HttpRequestWrapper(
				HttpMethod.POST, API_SERVER + "/account/message_unread_count",
				auth);
		
		sign(httpRequestWrapper);
		String response = HttpRequestHelper.execute(httpRequestWrapper,
				responseHandlerExt);
		
		// The response must be a JSON object with a numeric unreadCount member; if that member is
		// missing, get returns null and a NullPointerException follows, and a body that is not
		// JSON makes the parser throw.
		int unReadCount = new JsonParser().parse(response).getAsJsonObject().get("unreadCount").getAsInt();
		return unReadCount;
	}

	@Override
	public Message setReaded(String messageId) throws LibException {
		// StringUtil.isEmpty rejects the id before any request is made; a valid id is sent as the
		// messageId parameter.
		if(StringUtil.isEmpty(messageId)){
			throw new LibException(LibException.ARGUMENT_ERROR);
		}
		HttpRequestWrapper httpRequestWrapper = new HttpRequestWrapper(
				HttpMethod.POST, API_SERVER + "/account/message_set_read", auth);
		
		httpRequestWrapper.addParameter("messageId", messageId);
		
		sign(httpRequestWrapper);
		String response = HttpRequestHelper.execute(httpRequestWrapper,
				responseHandlerExt);
		
		Message message = JsonEntityConverter.createMessage(response);
		return message;
	}

}
