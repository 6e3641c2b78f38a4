/*
 * Runs app-server HTTP requests that are described by task classes. executeGetTask and
 * executePostTask fetch one shared instance of the task class. executeTask then asks that task for
 * its checksum flag, URL, processed query params and response class, wraps the caller's callback
 * in a JSON response handler, and passes everything to AppServerRequestHelper with the manager's
 * header params. Errors raised while building or sending the request go to the callback instead of
 * being thrown, except when no task instance could be created. Both the task instances and the
 * manager are process-wide singletons.
 */
package cn.obnotra.iov.app.httpclient.appserver;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.asynchttpclient.AsyncHttpClientTaskHandle;
import cn.obnotra.iov.app.httpclient.json.JsonResponseHandler;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.httpclient.task.HttpTaskUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public final class AppServerTaskManager {
	/**
	 * Set by the first getInstance call and passed to every GET and POST, so all requests carry
	 * the same header values.
	 */
	private final AppServerRequestHeaderParams mHeaderParams;

	/**
	 * Cache keyed by task class name. Each task is created once and reused for every request of
	 * that class, so any state a task holds is shared across requests and threads.
	 */
	private static HashMap<String, AppServerTask> sTaskInstances = new HashMap<>();

	private enum TaskType{
		GET,
		POST
	}

	// region execute task

	public <QueryParams,ResponseJO extends AppServerResJO> HttpTaskHandle executeGetTask(boolean isAsync, Class<? extends AppServerTask<QueryParams,ResponseJO>> taskClass,
	                                                                                   QueryParams queryParams,
	                                                                                   AppServerGetTaskCallback<QueryParams, ResponseJO> callback){
		@SuppressWarnings("unchecked")
		AppServerTask<QueryParams,ResponseJO> task = getTaskInstance(taskClass);
		// GET sends no body, so null takes the body's place.
		return executeTask(TaskType.GET, isAsync, task, queryParams, null, callback);
	}

	public <QueryParams, BodyJO, ResponseJO extends AppServerResJO> HttpTaskHandle executePostTask(boolean isAsync, Class<? extends AppServerTask<QueryParams,ResponseJO>> taskClass,
	                                                                                             QueryParams queryParams,
	                                                                                             BodyJO bodyJO,
	                                                                                             AppServerTaskCallback<QueryParams, BodyJO, ResponseJO> callback){
		@SuppressWarnings("unchecked")
		AppServerTask<QueryParams,ResponseJO> task = getTaskInstance(taskClass);
		return executeTask(TaskType.POST, isAsync, task, queryParams, bodyJO, callback);
	}

	@SuppressWarnings("unchecked")
	private HttpTaskHandle executeTask(TaskType taskType, boolean isAsync, AppServerTask task, Object queryParams, Object bodyJO, AppServerTaskCallback callback){
		// Reached when getTaskInstance could not construct the task and returned null. This check
		// is outside the try, so the exception reaches the caller and not the callback.
		if(task == null){
			throw new NullPointerException("task is null");
		}

		HttpTaskHandle handle = null;
		// 生成task tag，用于标识本次请求
		final String tag = HttpTaskUtils.genTaskTag(task);

		try {
			// 是否需要校验签名
			final boolean needsChecksum = task.needChecksum();
			// 获取url
			final String url = task.getUrl();
			// 取到我们需要的query params
			final Map<String, String> finalQPs = task.processQueryParams(queryParams);
			// 创建AsyncHttpClient的ResponseHandler
			AsyncHttpResponseHandler responseHandler = createResponseHandler(task.hasResponse(), queryParams, bodyJO, callback, task.getResponseJOClass(), tag);

			switch(taskType){
				case GET:
					handle = AppServerRequestHelper.get(isAsync, needsChecksum, url, finalQPs, responseHandler, tag, mHeaderParams);
					break;
				case POST:
					handle = AppServerRequestHelper.post(isAsync, needsChecksum, url, finalQPs, bodyJO, responseHandler, tag, mHeaderParams);
					break;
				default:
					throw new IllegalArgumentException("无法处理的TaskType:" + taskType);
			}
		}catch(Throwable tr){
			// The error is reported to the callback under this request's tag, and the caller
			// receives a handle built around null instead of an exception.
			HttpTaskUtils.handleTaskError(tag, "task error:", tr, callback);
			handle = new AsyncHttpClientTaskHandle(null);
		}

		return handle;
	}

	// endregion

	// region response handler

	@SuppressWarnings("unchecked")
	private <QueryParams, BodyJO, ResponseJO extends AppServerResJO> AsyncHttpResponseHandler createResponseHandler(boolean hasResponse,
	                                                                                                                QueryParams queryParams,
	                                                                                                                BodyJO bodyJO,
	                                                                                                                AppServerTaskCallback<QueryParams, BodyJO, ResponseJO> callback,
	                                                                                                                Class<ResponseJO> responseJOClass,
	                                                                                                                String tag){
		// The original query params and body travel with the response-side callback, so the
		// caller's callback can receive them alongside the parsed ResponseJO.
		AppServerResponseHandlerCallback responseHandlerCallback =
				new AppServerResponseHandlerCallback<>(queryParams, bodyJO, callback, tag);
		return new JsonResponseHandler<>(hasResponse, responseJOClass, responseHandlerCallback, tag);
	}

	// endregion

	// region single-instance task

	@SuppressWarnings("unchecked")
	private synchronized static <T extends AppServerTask> T getTaskInstance(Class<T> taskClass) {
		// Static and synchronized, so two threads asking for the same class at once still get a
		// single instance. The class needs a public no-argument constructor; if reflection fails,
		// the stack trace is printed and null is returned.
		T instance = null;
		try {
			instance = (T) sTaskInstances.get(taskClass.getName());
			if (instance == null) {
				instance = taskClass.getConstructor().newInstance();
				sTaskInstances.put(taskClass.getName(), instance);
			}
		} catch (IllegalAccessException | InstantiationException | NoSuchMethodException | InvocationTargetException e) {
			e.printStackTrace();
		}
		return instance;
	}

	// endregion

	// region single-instance of manager

	private static volatile AppServerTaskManager sInstance;

	/**
	 * Double-checked lazy singleton on the volatile field. Only the first call's headerParams are
	 * kept; later calls return the existing manager and ignore their argument.
	 */
	public static AppServerTaskManager getInstance(AppServerRequestHeaderParams headerParams) {
		if (sInstance == null) {
			synchronized (AppServerTaskManager.class) {
				if (sInstance == null) {
					sInstance = new AppServerTaskManager(headerParams);
				}
			}
		}
		return sInstance;
	}

	private AppServerTaskManager(AppServerRequestHeaderParams headerParams) {
		mHeaderParams = headerParams;
	}

	// endregion
}
