package cn.obnotra.iov.app.photogallery;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the full-screen photo pagers: one fragment per photo, and getItemPosition answers the
 * page a live fragment shows, so a screen can tell whether a fragment is the one on screen.
 */
public abstract class BasePhotoPagerAdapter extends FragmentStatePagerAdapter {

    private final Map<Object, Integer> mPositions = new HashMap<>();

    public BasePhotoPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        mPositions.put(item, position);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mPositions.remove(object);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        Integer position = object instanceof Fragment ? mPositions.get(object) : null;
        return position == null ? POSITION_NONE : position;
    }
}
