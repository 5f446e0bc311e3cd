package com.ralvotra.client.nb;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Base of the module's actions that a layer places in the platform's menus and toolbars.
 */
public abstract class AbstractNBAction extends CallableSystemAction 
{
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
}
