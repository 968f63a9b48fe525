/*
 * Loads lists of feedback problems and submits new feedback through a FeedbackRequest model.
 * loadProblems passes type to requestProblems and hands the "0000" result list to showProblems.
 * submitFeedback casts the model to ProblemContract.Model to reach submitProblem and calls
 * showSubmitSuccess on "0000". Each call runs its own asynchronous request. Failures go to an
 * error method with either the server's retInfo or a fixed network-check message.
 */
package com.ixneren.mine.presenter;

import com.ixneren.mine.api.FeedbackRequest;
import com.ixneren.mine.contract.ProblemContract;
import com.ixneren.mine.entity.BaseProblemInfo;
import com.ixneren.mine.entity.BaseSubInfo;
import com.ixneren.mine.entity.ProblemInfo;
import com.cysanor.common.http.JsonResponseCallback;

import java.io.FileNotFoundException;
import java.util.List;

public class ProblemPresenter extends ProblemContract.Presenter {
    public ProblemPresenter(ProblemContract.View view) {
        this.view = view;
        model = new FeedbackRequest();
    }

    @Override
    public void loadProblems(int type) {
        model.requestProblems(type).enqueue(new JsonResponseCallback<BaseProblemInfo>() {
            @Override
            protected void onError(String msg) {
                // Load failures report through showSubmitError; submit failures, below, report
                // through showProblemsError, so keep these pairings when editing.
                if (view != null) {
                    ((ProblemContract.View)view).showSubmitError( "请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseProblemInfo baseProblemInfo) {
                switch (baseProblemInfo.getRetCode()) {
                    case "0000":
                        // The list is passed on as received, so a null or empty list reaches
                        // showProblems unchanged.
                        List<ProblemInfo> info = baseProblemInfo.getResult();
                        if (view != null) {
                            ((ProblemContract.View)view).showProblems(info);
                        }
                        break;
                    default:
                        if (view != null) {
                            ((ProblemContract.View)view).showSubmitError( baseProblemInfo.getRetInfo());
                        }
                        break;
                }
            }

            @Override
            protected Class<BaseProblemInfo> getType() {
                return BaseProblemInfo.class;
            }
        });
    }

    /**
     * The FileNotFoundException can arise only while the request is built and queued, not inside
     * the callbacks, since they declare no checked exceptions; it propagates to the caller instead
     * of reaching the view.
     */
    @Override
    public void submitFeedback(String type, String title, String describeV, List<String> picturesS) throws FileNotFoundException {
        ((ProblemContract.Model)model).submitProblem(type,title,describeV,picturesS).enqueue(new JsonResponseCallback<BaseSubInfo>() {
            @Override
            protected void onError(String msg) {
                if (view != null) {
                    ((ProblemContract.View)view).showProblemsError( "请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseSubInfo baseSubInfo) {
                switch (baseSubInfo.getRetCode()) {
                    case "0000":
                        if (view != null) {
                            ((ProblemContract.View)view).showSubmitSuccess();
                        }
                        break;
                    default:
                        if (view != null) {
                            ((ProblemContract.View)view).showProblemsError( baseSubInfo.getRetInfo());
                        }
                        break;
                }
            }

            @Override
            protected Class<BaseSubInfo> getType() {
                return BaseSubInfo.class;
            }
        });
    }
}
