// Stand-in for AwesomeDialog 2.0.5's ...awesomedialoglibrary.interfaces.Closure (not the library):
// the action run by a dialog button.
package com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces;

public interface Closure {
    void exec();
}
