/*
 * One configured Gson plus typed entry points: each create method parses a whole response into one
 * entity or one list. A JsonParseException or a null result becomes LibException DATA_ERROR. Only
 * createAccount reshapes the JSON first, to read the provider number. GSON is package-visible so
 * that BaseSelfService uses the same settings.
 */
package com.bellebex.core.impl;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.bellebex.core.LibException;
import com.bellebex.core.ServiceProvider;
import com.bellebex.core.entity.Account;
import com.bellebex.core.entity.Article;
import com.bellebex.core.entity.Column;
import com.bellebex.core.entity.Game;
import com.bellebex.core.entity.GameGuide;
import com.bellebex.core.entity.Gift;
import com.bellebex.core.entity.GiftCode;
import com.bellebex.core.entity.Message;
import com.bellebex.core.entity.Picture;
import com.bellebex.core.entity.Video;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

/**
 * 把服务器的 JSON 回答变成实体。JSON 的名字是字段名（去掉 mXxx 的前缀 m），
 * 日期是 1970 年起的毫秒数，列表是 JSON 数组。
 */
public class JsonEntityConverter {

	static final Gson GSON = new GsonBuilder()
		.setFieldNamingStrategy(new FieldNamingStrategy() {
			@Override
			public String translateName(Field f) {
				String name = f.getName();
				// Only an m followed by an uppercase letter is stripped: mTitle maps to title,
				// while title, mode and m stay unchanged.
				return name.matches("m[A-Z].*")
						? Character.toLowerCase(name.charAt(1)) + name.substring(2) : name;
			}
		})
		.registerTypeAdapter(Date.class, new TypeAdapter<Date>() {
			@Override
			public void write(JsonWriter out, Date value) throws IOException {
				// nullSafe wraps this pair, so null Dates are written and read as JSON null and
				// never reach these methods.
				out.value(value.getTime());
			}

			@Override
			public Date read(JsonReader in) throws IOException {
				return new Date(in.nextLong());
			}
		}.nullSafe())
		.create();

	private static <T> T fromJson(String json, Type type) throws LibException {
		try {
			T result = GSON.fromJson(json, type);
			// Gson returns null for empty input or a literal null, which would otherwise reach
			// callers as a null entity or list.
			if (result == null) {
				throw new LibException(LibException.DATA_ERROR);
			}
			return result;
		} catch (JsonParseException e) {
			throw new LibException(LibException.DATA_ERROR, e);
		}
	}

	/**
	 * serviceProvider 以编号传输
	 */
	public static Account createAccount(String json) throws LibException {
		JsonObject jsonObj = fromJson(json, JsonObject.class);
		// The number is taken out before binding, because Gson binds enums by name, not by number.
		// An unknown number leaves the provider null.
		JsonElement sp = jsonObj.remove("serviceProvider");
		Account account = GSON.fromJson(jsonObj, Account.class);
		if (sp != null) {
			account.setServiceProvider(ServiceProvider.getServiceProvider(sp.getAsInt()));
		}
		return account;
	}

	public static Message createMessage(String json) throws LibException {
		return fromJson(json, Message.class);
	}

	public static List<Message> createMessageList(String json) throws LibException {
		// The anonymous TypeToken subclass keeps the element type, so Gson builds Message objects
		// rather than untyped maps.
		return fromJson(json, new TypeToken<List<Message>>() {}.getType());
	}

	public static Game createGame(String json) throws LibException {
		return fromJson(json, Game.class);
	}

	public static List<Game> createGameList(String json) throws LibException {
		return fromJson(json, new TypeToken<List<Game>>() {}.getType());
	}

	public static GameGuide createGameGuide(String json) throws LibException {
		return fromJson(json, GameGuide.class);
	}

	public static List<Gift> createGiftList(String json) throws LibException {
		return fromJson(json, new TypeToken<List<Gift>>() {}.getType());
	}

	public static GiftCode createGiftCode(String json) throws LibException {
		return fromJson(json, GiftCode.class);
	}

	public static List<Column> createColumnList(String json) throws LibException {
		return fromJson(json, new TypeToken<List<Column>>() {}.getType());
	}

	public static List<Article> createArticleList(String json) throws LibException {
		return fromJson(json, new TypeToken<List<Article>>() {}.getType());
	}

	public static List<Video> createVideoList(String json) throws LibException {
		return fromJson(json, new TypeToken<List<Video>>() {}.getType());
	}

	public static List<Picture> createPictureList(String json) throws LibException {
		return fromJson(json, new TypeToken<List<Picture>>() {}.getType());
	}
}
