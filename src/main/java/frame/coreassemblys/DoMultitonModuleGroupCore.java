/*
 * Maps a multiton type ID to a new module instance; only "do_Animation" is recognized, and each
 * call builds a fresh DoAnimation.
 */
package frame.coreassemblys;

import core.interfaces.DoIMultitonModuleGroup;
import core.object.DoMultitonModule;

import frame.coreassemblys.model.animation.DoAnimation;

/**
 * 标准库的多实例模块组
 * 通过创建多实例模块对象
 *
 */
public class DoMultitonModuleGroupCore implements DoIMultitonModuleGroup {

    @Override
    public DoMultitonModule createMultitonModule(String _typeID)  throws Exception {
        DoMultitonModule _model = null;

        if("do_Animation".equals(_typeID))  /* 逻辑开启Animation */
            _model = new DoAnimation();

        // Any other ID, including null, returns null.
        return _model;
    }
}
