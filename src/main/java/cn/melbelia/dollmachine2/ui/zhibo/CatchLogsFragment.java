/*
 * Fills the shared catch-list page with CatchLogsDto entries: the adapter is a CatchLogsAdapter
 * over the base's list, and each load calls getCatchLogs. CatchListFragment handles the loading,
 * empty and error states.
 */
package cn.melbelia.dollmachine2.ui.zhibo;

import cn.melbelia.dollmachine2.api.ZhiBoApi;
import cn.melbelia.dollmachine2.dto.CatchLogsDto;
import cn.melbelia.dollmachine2.ui.zhibo.adapter.CatchLogsAdapter;

import com.library.adapter.MBaseAdapter;
import com.library.http.JsonResult;

import java.util.List;

import rx.Observable;

/**
 * 抓取记录: the latest catches in the room, newest first.
 */
public class CatchLogsFragment extends CatchListFragment<CatchLogsDto> {

    @Override
    protected MBaseAdapter<CatchLogsDto> adapter(List<CatchLogsDto> data) {
        return new CatchLogsAdapter(context, data);
    }

    @Override
    protected Observable<JsonResult<List<CatchLogsDto>>> request(ZhiBoApi zhiBoApi) {
        return zhiBoApi.getCatchLogs();
    }
}
