/*
 * Declares the solution-service calls. Each method maps one request message to an Observable of
 * its response and carries the same annotation set as the other interfaces here. Every path starts
 * with "$POST /h_cloud/client/solution/". Most paths group by a second segment such as auth,
 * common, question, student, order, coupon, comment, teacher or user, while three reward and share
 * paths have no group segment. The types come from three outer classes: PB_Auth for the two upload
 * calls, PB_User for the four user calls and PB_Solution for the rest. No state or call order is
 * defined.
 */
package app.solution.api;

import a.c.u.p.g;
import a.c.u.p.i;
import a.c.u.p.k;
import lib.core.rpc.serialize.SerializeType;

import com.welsato.h.auth.proto.PB_Auth;
import com.welsato.h.solution.proto.PB_Solution;
import com.welsato.h.user.proto.PB_User;

import io.reactivex.Observable;

/**
 * Methods are ordered by outer class (PB_Auth, then PB_Solution, then PB_User) and alphabetically
 * by message name within each class, so calls in one path group are spread through the interface.
 */
public interface SolutionApi {
    /**
     * Both upload calls use PB_Auth: this one sends the plain AuthReq to auth/upload, and the next
     * sends CommonAuthReq to common/upload.
     */
    @g("$POST /h_cloud/client/solution/auth/upload")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Auth.AuthResp> uploadAuth(PB_Auth.AuthReq request);

    @g("$POST /h_cloud/client/solution/common/upload")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Auth.CommonAuthResp> uploadCommonAuth(PB_Auth.CommonAuthReq request);

    /**
     * activity_config shares the common/ segment with the upload above but is typed by
     * PB_Solution.
     */
    @g("$POST /h_cloud/client/solution/common/activity_config")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Solution.GetActivityConfigResp> getActivityConfig(PB_Solution.GetActivityConfigReq request);

    /**
     * get_bind_number sits under question/, while get_bind_teacher, next, sits under student/.
     */
    @g("$POST /h_cloud/client/solution/question/get_bind_number")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Solution.GetBindNumberResp> getBindNumber(PB_Solution.GetBindNumberReq request);

    @g("$POST /h_cloud/client/solution/student/get_bind_teacher")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Solution.GetBindTeacherResp> getBindTeacher(PB_Solution.GetBindTeacherReq request);

    /**
     * Other order/ paths appear further down: list, pickup and pub_answer.
     */
    @g("$POST /h_cloud/client/solution/order/detail")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Solution.GetOrderDetailResp> getOrderDetail(PB_Solution.GetOrderDetailReq request);

    /**
     * The question/ group also holds get_price, popular_list, list, revoke, submit and
     * get_bind_number.
     */
    @g("$POST /h_cloud/client/solution/question/detail")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Solution.GetQuestionDetailResp> getQuestionDetail(PB_Solution.GetQuestionDetailReq request);

    @g("$POST /h_cloud/client/solution/question/get_price")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Solution.GetQuestionPriceResp> getQuestionPrice(PB_Solution.GetQuestionPriceReq request);

    /**
     * This path and the next two, reward info and share content, sit directly under solution/ with
     * no group segment.
     */
    @g("$POST /h_cloud/client/solution/get_register_reward_times")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Solution.GetRegisterRewardTimesResp> getRegisterRewardTimes(PB_Solution.GetRegisterRewardTimesReq request);

    @g("$POST /h_cloud/client/solution/get_reward_info")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Solution.GetRewardInfoResp> getRewardInfo(PB_Solution.GetRewardInfoReq request);

    @g("$POST /h_cloud/client/solution/get_share_content")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Solution.GetShareContentResp> getShareContent(PB_Solution.GetShareContentReq request);

    /**
     * coupon/ appears only on this path.
     */
    @g("$POST /h_cloud/client/solution/coupon/list_available_coupons")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Solution.ListAvailableCouponsResp> listAvailableCoupons(PB_Solution.ListAvailableCouponsReq request);

    /**
     * The comment/ group has just this path and submit_order_comment further down.
     */
    @g("$POST /h_cloud/client/solution/comment/list_labels")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Solution.ListCommentLabelsResp> listCommentLabels(PB_Solution.ListCommentLabelsReq request);

    @g("$POST /h_cloud/client/solution/order/list")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Solution.ListOrdersResp> listOrders(PB_Solution.ListOrdersReq request);

    @g("$POST /h_cloud/client/solution/question/popular_list")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Solution.ListPopularQuestionsResp> listPopularQuestions(PB_Solution.ListPopularQuestionsReq request);

    @g("$POST /h_cloud/client/solution/question/list")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Solution.ListQuestionsResp> listQuestions(PB_Solution.ListQuestionsReq request);

    /**
     * The teacher/ group is load plus three save paths: order switch, organization and prefer
     * subject; the load messages are named LoadSolutionTeacher.
     */
    @g("$POST /h_cloud/client/solution/teacher/load")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Solution.LoadSolutionTeacherResp> loadSolutionTeacher(PB_Solution.LoadSolutionTeacherReq request);

    @g("$POST /h_cloud/client/solution/order/pickup")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Solution.PickUpOrderResp> pickUpOrder(PB_Solution.PickUpOrderReq request);

    /**
     * pub_answer is under order/ and typed PubAnswerReq and PubAnswerResp.
     */
    @g("$POST /h_cloud/client/solution/order/pub_answer")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Solution.PubAnswerResp> pubAnswer(PB_Solution.PubAnswerReq request);

    @g("$POST /h_cloud/client/solution/question/revoke")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Solution.RevokeQuestionResp> revokeQuestion(PB_Solution.RevokeQuestionReq request);

    @g("$POST /h_cloud/client/solution/teacher/save_order_switch")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Solution.SaveOrderSwitchResp> saveOrderSwitch(PB_Solution.SaveOrderSwitchReq request);

    @g("$POST /h_cloud/client/solution/teacher/save_organization")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Solution.SaveOrganizationResp> saveOrganization(PB_Solution.SaveOrganizationReq request);

    @g("$POST /h_cloud/client/solution/teacher/save_prefer_subject")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Solution.SavePreferSubjectResp> savePreferSubject(PB_Solution.SavePreferSubjectReq request);

    /**
     * Despite the order wording in its name, this call sits in the comment/ group.
     */
    @g("$POST /h_cloud/client/solution/comment/submit_order_comment")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Solution.SubmitOrderCommentResp> submitOrderComment(PB_Solution.SubmitOrderCommentReq request);

    @g("$POST /h_cloud/client/solution/question/submit")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Solution.SubmitQuestionResp> submitQuestion(PB_Solution.SubmitQuestionReq request);

    /**
     * These four user/ calls (load, save, check_in, check_out) are the only ones typed by PB_User.
     */
    @g("$POST /h_cloud/client/solution/user/load")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_User.LoadUserResp> loadUser(PB_User.LoadUserReq request);

    @g("$POST /h_cloud/client/solution/user/save")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_User.SaveUserResp> saveUser(PB_User.SaveUserReq request);

    @g("$POST /h_cloud/client/solution/user/check_in")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_User.UserCheckInResp> checkIn(PB_User.UserCheckInReq request);

    @g("$POST /h_cloud/client/solution/user/check_out")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_User.UserCheckOutResp> checkOut(PB_User.UserCheckOutReq request);
}
