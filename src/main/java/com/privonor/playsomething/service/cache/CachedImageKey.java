package com.privonor.playsomething.service.cache;

/**
 * Key of ImageCache: the image's url and the kind of view it is loaded for (ImageLoadTask uses 4,
 * ImageLoad4HeadTask 1). Two keys are equal when both parts are.
 */
public class CachedImageKey {
	private String url;
	private int type;

	public CachedImageKey(String url, int type) {
		this.url = url;
		this.type = type;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		CachedImageKey obj = (CachedImageKey) o;
		return type == obj.type && (url == null ? obj.url == null : url.equals(obj.url));
	}

	@Override
	public int hashCode() {
		return 31 * (url == null ? 0 : url.hashCode()) + type;
	}
}
