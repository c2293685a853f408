/*
 * Inflates the layout and binds views in onCreateView, then calls initViews and initData once the
 * view exists. Subscriptions are cleared and bindings released when the view is destroyed, not
 * when the Fragment itself is destroyed, so they follow each view instance.
 */
package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Fragment 基类: 布局 (getLayoutId), 绑定控件, initViews / initData.
 */
public abstract class BaseFragment extends Fragment {

    public Unbinder unbinder;
    public CompositeDisposable disposables = new CompositeDisposable();

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is passed only to supply layout params; attachToRoot is false because the
        // Fragment system attaches the view itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding targets the inflated view, because the Fragment has no view of its own yet.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned and binding is complete, with views set up before
        // data is loaded.
        initViews();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here stops results from reaching a destroyed view, and the container stays
        // usable for the next view.
        disposables.clear();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void showToast(String message) {
        // A detached Fragment has no Context, so the toast is skipped instead of failing.
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
