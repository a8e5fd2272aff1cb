/*
 * Presenter for the preview screen, in which only button1Click and onStop have bodies: both work
 * through the users-list use case, while the TCP use case is held but not used here.
 */
package com.drabelia.view.activity

import android.widget.Toast
import com.drabelia.domain.usecase.TCPClientUseCase
import com.drabelia.domain.usecase.UsersListUseCase
import com.drabelia.view.base.activity.BasePresenter

class PreviewPresenter(val view: PreviewContract.View,
                       private val usersListUseCase: UsersListUseCase,
                       private val tcpClientUseCase:TCPClientUseCase)
    : BasePresenter(view), PreviewContract.UserActionsListener {

    override fun onReady() {

    }

    override fun button1Click(func : (user: String, port: Int) -> Unit){
        // On success func receives the result's string form and port 2; an error shows a short
        // toast; completion asks the view to change activity.
        this.usersListUseCase!!.execute({
            func(it.toString(), 2)
        }, {
            Toast.makeText(view.activity, "error", Toast.LENGTH_SHORT).apply { show() }
        }, {
            view.changeActivity()
        })
    }

    override fun button2Click(){

    }

    override fun button3Click(){

    }

    override fun button4Click(){

    }

    override fun sendMessage() {

    }

    override fun onStop() {
        // Reached from PreviewActivity.onStop.
        this.usersListUseCase.dispose()
    }
}
