/*
 * Resolves a singleton module type ID to an instance: Global comes from the service container, App
 * and Page from the given script engine's current state, and Storage is newly constructed.
 */
package frame.coreassemblys;

import core.DoServiceContainer;
import core.interfaces.DoIScriptEngine;
import core.interfaces.DoISingletonModuleGroup;
import core.object.DoSingletonModule;

import frame.coreassemblys.api.storage.DoStorage;

/**
 * 标准库的单例模块组
 * 通过创建单例模块对象
 */
public class DoSingletonModuleGroupCore implements DoISingletonModuleGroup {

    @Override
    public DoSingletonModule createSingletonModule(DoIScriptEngine _scriptEngine, String _typeID)  throws Exception {
        DoSingletonModule _model = null;

        if("do_Global".equals(_typeID))  /* 逻辑开启Global */
            _model = (DoSingletonModule) DoServiceContainer.getGlobal();
        else if("do_App".equals(_typeID))  /* 逻辑开启App */
            _model = (DoSingletonModule) _scriptEngine.getCurrentApp();
        else if("do_Page".equals(_typeID))  /* 逻辑开启Page */
            _model = (DoSingletonModule) _scriptEngine.getCurrentPage();
        else if("do_Storage".equals(_typeID)) { /* 逻辑开启Storage */
            // Unlike the other three branches, this creates a new object on every call instead of
            // fetching one from the container or engine.
            _model = new DoStorage();
        }
        // Unrecognized IDs fall through to null.
        return _model;
    }
}
