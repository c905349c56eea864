/*
 * Shared, stateless client for the user endpoints. Each method blocks on its network call through
 * HttpUtil and returns the parsed reply.
 */
package cn.com.tx.aus.service;

import cn.com.tx.aus.dao.domain.SearchDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.util.HttpUtil;

import java.io.File;

public class UserService {
	private static final UserService instance = new UserService();

	public static UserService getInstance() {
		return instance;
	}

	public AusResultDo phoneEvent() {
		return HttpUtil.post("user/phoneEvent", null);
	}

	public AusResultDo login(UserDo user) {
		return HttpUtil.post("user/login", user);
	}

	/**
	 * The filter becomes the JSON body, while the paging values go in the query.
	 */
	public AusResultDo search(SearchDo search, int page, int size) {
		return HttpUtil.post("user/search?page=" + page + "&size=" + size, search);
	}

	public AusResultDo online(long ctime) {
		return HttpUtil.post("user/online?ctime=" + ctime, null);
	}

	/**
	 * Sends the local face file as raw JPEG bytes, with the uid in the query, so uid 7 gives
	 * "user/face?uid=7". An unreadable file yields an error result without any request.
	 */
	public AusResultDo uploadFace(UserDo user) {
		return HttpUtil.upload("user/face?uid=" + user.getUid(), new File(user.getFaceLocal()));
	}

	public AusResultDo uploadPhoto(UserPhotoDo photo) {
		return HttpUtil.upload("user/photo?uid=" + photo.getUid(), new File(photo.getPhotoLocal()));
	}

	public AusResultDo deletePhoto(UserPhotoDo photo) {
		// The whole photo record is posted as JSON, not just an identifier.
		return HttpUtil.post("user/deletePhoto", photo);
	}
}
