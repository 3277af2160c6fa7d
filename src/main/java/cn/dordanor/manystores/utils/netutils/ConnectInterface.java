package cn.dordanor.manystores.utils.netutils;

import com.lidroid.xutils.exception.HttpException;

import java.util.List;

/**
 * Answer of a ConnectNet request, on the main thread. postForObject calls the first onSuccess,
 * postForArray the second; onFailure when the request or its envelope failed.
 */
public interface ConnectInterface<T> {

	/**
	 * data is null when info is missing, or does not fit the caller's class.
	 */
	void onSuccess(NetEntity t, T data);

	void onSuccess(NetListEntity t, List<T> data);

	void onFailure(HttpException error, String msg);
}
