/*
 * Fills the shared catch-list page with CatchUserDto entries: the adapter is a CatchUsersAdapter
 * over the base's list, and each load or reload calls getCatchUsers. CatchListFragment handles the
 * loading, empty and error states.
 */
package cn.melbelia.dollmachine2.ui.zhibo;

import cn.melbelia.dollmachine2.api.ZhiBoApi;
import cn.melbelia.dollmachine2.dto.CatchUserDto;
import cn.melbelia.dollmachine2.ui.zhibo.adapter.CatchUsersAdapter;

import com.library.adapter.MBaseAdapter;
import com.library.http.JsonResult;

import java.util.List;

import rx.Observable;

/**
 * 达人榜: the room's players ranked by catches; tapping an avatar opens that player's record.
 */
public class CatchUsersFragment extends CatchListFragment<CatchUserDto> {

    @Override
    protected MBaseAdapter<CatchUserDto> adapter(List<CatchUserDto> data) {
        return new CatchUsersAdapter(context, data);
    }

    @Override
    protected Observable<JsonResult<List<CatchUserDto>>> request(ZhiBoApi zhiBoApi) {
        return zhiBoApi.getCatchUsers();
    }
}
