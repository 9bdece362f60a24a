/*
 * Supplies the recording screens with ready-to-show values and request inputs. It covers query
 * names chosen by tab, parameters and keys drawn from conflict groups, remaining-space text in G
 * or hours, filter options, and selection and lookup helpers over task lists. The three conflict
 * methods walk each group's task list in step with its reserve-flag list by index, so the flag
 * list needs an entry for every task. Each of them keeps only tasks flagged "0", and they split on
 * whether the task id is "-1". buildSpaceSummary calls formatSpaceValue once per figure it shows.
 */
package com.huawei.ott.module.mytv.recording.pvrutil;

import android.text.TextUtils;
import android.util.SparseBooleanArray;

import com.huawei.ott.composite.player.control.DownloadController;
import com.huawei.ott.base.data.filter.FilterItem;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.gw.node.ConflictPVRGroup;
import com.huawei.ott.model.gw.node.PVRSpace;
import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.NamedParameter;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.module.mytv.recording.view.RecordTypeSelectView;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.mining.SynchysisPVRTaskMining;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nl.tmobiletv.vinson.R;

public class PvrUiUtil extends PvrTaskUtil {
    // actionType: 0 = PVR list, 1 = PVR by id, 2 = space, 3 = space by id
    public static String getPvrQueryName(String tabName, int actionType) {

        String pvrQuery;
        String pvrByIdQuery;
        String spaceQuery;
        String spaceByIdQuery;

        // Tabs are matched by their localized titles, so a title matching none of the three
        // resources falls into the last branch. Only that last branch has a by-id PVR query, and
        // the STB tab has no space queries; these unset names come back as "".
        if (StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.cloud_recordings).equals(tabName)) {
            pvrQuery = "querypvr1";
            spaceQuery = "querypvrspace1";
            spaceByIdQuery = "querypvrspacebyid1";
            pvrByIdQuery = "";
        } else if (StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.stb_recordings).equals(tabName)) {
            pvrQuery = "querypvr2";
            pvrByIdQuery = "";
            spaceQuery = "";
            spaceByIdQuery = "";
        } else if (StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.scheduled).equals(tabName)) {
            pvrQuery = "querypvr3";
            spaceQuery = "querypvrspace2";
            spaceByIdQuery = "querypvrspacebyid2";
            pvrByIdQuery = "";
        } else {
            spaceQuery = "querypvrspace3";
            spaceByIdQuery = "querypvrspacebyid3";
            pvrByIdQuery = "querypvrbyid";
            pvrQuery = "querypvr4";
        }

        // An action type outside 0 to 3 yields "".
        switch (actionType) {
            case 0:
                return pvrQuery;
            case 1:
                return pvrByIdQuery;
            case 2:
                return spaceQuery;
            case 3:
                return spaceByIdQuery;
            default:
                return "";
        }
    }

    /**
     * When exclude is true the single view is selected, otherwise the series view, and the other
     * view is cleared. Nothing changes if the wanted view is already selected, even if the other
     * view is selected too.
     */
    public static void applyRecordType(boolean exclude, RecordTypeSelectView recordTypeSelectView, RecordTypeSelectView recordTypeSelectViewSeries) {
        if (exclude) {
            if (!recordTypeSelectView.isSelected()) {
                recordTypeSelectView.setIsSelected(true);
                recordTypeSelectViewSeries.setIsSelected(false);
            }
        }
        if (!exclude) {
            if (!recordTypeSelectViewSeries.isSelected()) {
                recordTypeSelectViewSeries.setIsSelected(true);
                recordTypeSelectView.setIsSelected(false);
            }
        }
    }

    /**
     * Adds one parameter per task that is flagged "0", has an id other than "-1" and is playbill
     * based. Its value list holds the playbill id followed by the channel id, in that order.
     */
    public static List<NamedParameter> buildConflictParameters(List<ConflictPVRGroup> conflictPvrGroups){
        List< NamedParameter > parametersList = new ArrayList< NamedParameter >();
        for(ConflictPVRGroup conflictPvrGroup : conflictPvrGroups){
            List<PVRTask> pvrGroup = conflictPvrGroup.getPVRList();
            List<String> pvrReserve = conflictPvrGroup.getIsReserves();
            for (int i = 0; i < pvrGroup.size(); i++){
                if("0".equals(pvrReserve.get(i))){
                    if(!"-1".equals(pvrGroup.get(i).getId())){
                        if("PlaybillBased".equals(pvrGroup.get(i).getPolicyType())){
                            List< String > valueList = new ArrayList< String >();
                            valueList.add(pvrGroup.get(i).getPlaybillId());
                            valueList.add(pvrGroup.get(i).getChannelId());
                            NamedParameter namedParameter = new NamedParameter();
                            namedParameter.setValueList(valueList);
                            parametersList.add(namedParameter);
                        }
                    }
                }
            }
        }
        return parametersList;
    }

    /**
     * Collects the ids of the same tasks as buildConflictParameters, but without the
     * playbill-based filter.
     */
    public static List<String> getConflictReservedIds(List<ConflictPVRGroup> conflictPvrGroups){
        List<String> conflictReservieds = new ArrayList<>();
        for(ConflictPVRGroup conflictPvrGroup : conflictPvrGroups){
            List<PVRTask> pvrGroup = conflictPvrGroup.getPVRList();
            List<String> pvrReserve = conflictPvrGroup.getIsReserves();
            for (int i = 0; i < pvrGroup.size(); i++){
                if("0".equals(pvrReserve.get(i))){
                    if(!"-1".equals(pvrGroup.get(i).getId())){
                        conflictReservieds.add(pvrGroup.get(i).getId());
                    }
                }
            }
        }
        return conflictReservieds;
    }

    /**
     * Only tasks whose id is "-1" give a key. Playbill-based tasks use their playbill id, and any
     * other policy uses the start date as yyyyMMdd, so two such tasks starting on the same day
     * share a key.
     */
    public static ArrayList< String > getConflictKeys(List< ConflictPVRGroup > conflictPvrGroups) {
        ArrayList< String > conflictKeys = new ArrayList< String >();
        for (ConflictPVRGroup conflictPvrGroup : conflictPvrGroups) {
            List< PVRTask > pvrGroup = conflictPvrGroup.getPVRList();
            List< String > pvrReserve = conflictPvrGroup.getIsReserves();
            for (int i = 0; i < pvrGroup.size(); i++) {
                PVRTask pvr = pvrGroup.get(i);
                if ("0".equals(pvrReserve.get(i))) {
                    if ("-1".equals(pvr.getId())) {
                        // 未预约
                        if ("PlaybillBased".equals(pvrGroup.get(i).getPolicyType())) {
                            conflictKeys.add(pvr.getPlaybillId());
                        } else {
                            conflictKeys.add(DateCalendarUtils.formatDate(OTTFormat.convertSimpleLong(pvr.getStartTime()), "yyyyMMdd"));
                        }
                    }
                }
            }
        }
        return conflictKeys;
    }

    /**
     * Null and "" count as the same, so changing between them is no change; otherwise the two
     * strings are compared exactly.
     */
    public static boolean isValueChanged(String oldValue, String newValue) {
        if (TextUtils.isEmpty(oldValue) && !TextUtils.isEmpty(newValue)) {
            return true;
        }
        if (!TextUtils.isEmpty(oldValue) && TextUtils.isEmpty(newValue)) {
            return true;
        }
        if (!TextUtils.isEmpty(oldValue) && !TextUtils.isEmpty(newValue) && !oldValue.equals(newValue)) {
            return true;
        }
        return false;
    }

    /**
     * The duration string is parsed as an int through OTTFormat, and a null task gives 0.
     */
    public static double getDuration(PVRTask pvrTask) {
        if (null == pvrTask) {
            return 0;
        }

        return OTTFormat.convertInt(pvrTask.getDuration());
    }

    /**
     * Divides by 3600 and rounds up to one decimal. For example, 5400 gives 1.5, while 5401 gives
     * 15.0028 tenths, which ceil makes 16, so the result is 1.6.
     */
    public static double  roundHours(double doubleExt){
        return (Math.ceil((doubleExt / 60) / 60 * 10)) / 10;
    }

    public static String formatSpaceValue(String used, String total, String book,boolean count) {
        // Keeps at most one decimal, always rounding up. Each figure is rounded before the
        // subtraction, so the result can differ from rounding the exact difference. For example,
        // total "2048", used "1000" and book "0" give 2 - 1 - 0, shown as "1G".
        DecimalFormat df = new DecimalFormat("#.#");
        df.setRoundingMode(RoundingMode.UP);
        if (count) {
            double  totalDoub = OTTFormat.convertSimpleLong(total);
            // The comma is replaced because DecimalFormat uses the default locale's decimal
            // separator, while the BigDecimal constructor below accepts only a dot.
            String totalGB = df.format(totalDoub / 1024).replace(",", ".");
            double  usedDoub = OTTFormat.convertSimpleLong(used);
            String usedGB = df.format(usedDoub / 1024).replace(",", ".");
            double  bookDoub = OTTFormat.convertSimpleLong(book);
            String bookGB = df.format(bookDoub / 1024).replace(",", ".");
             double result = new BigDecimal(totalGB).subtract(new BigDecimal(usedGB)).subtract(new BigDecimal(bookGB)).doubleValue();
            // Clamps the result at zero when used plus booked exceeds the total.
            if (result < 0) {
                result = 0;
            }
            return df.format(result).replace(",", ".") + "G";
        } else {

                double  totalDoub = OTTFormat.convertSimpleLong(total);
                // The hour branch divides by 3600 and formats the result through the hour string
                // resources instead of a "G" suffix.
                String totalH = df.format(totalDoub / 3600).replace(",", ".");

                double  usedDoub = OTTFormat.convertSimpleLong(used);
                String usedH = df.format(usedDoub / 3600).replace(",", ".");

                double  bookDoub = OTTFormat.convertSimpleLong(book);
                String bookH = df.format(bookDoub / 3600).replace(",", ".");

                BigDecimal totalH_big = new BigDecimal(totalH);
                BigDecimal usedH_big = new BigDecimal(usedH);
                BigDecimal bookH_big = new BigDecimal(bookH);
                double result = totalH_big.subtract(usedH_big).subtract(bookH_big).doubleValue();

                if (result < 0) {
                    result = 0;
                }
                // Values in (0, 1] use the hour string, and every other value, zero included, uses
                // record_hours.
                if (result <= 1 && result > 0) {
                    return StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.hour, df.format(result).replace(",", "."));
                } else {
                    return StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.record_hours, df.format(result).replace(",", "."));
                }

        }
    }

    /**
     * Each option's id is its position in the array as a string ("0", "1" and so on), and its name
     * is the resolved resource text.
     */
    public static List< FilterItem > buildSelectOptions(int[] optionStringIds) {
        List< FilterItem > namedOptions = new ArrayList< FilterItem >();
        FilterItem option;
        for (int i = 0; i < optionStringIds.length; i++) {
            option = new FilterItem();
            option.setId(String.valueOf(i));
            option.setName(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), optionStringIds[i]));
            namedOptions.add(option);
        }
        return namedOptions;
    }

    /**
     * The total appears only on pads. Each single-figure call passes that figure as total with
     * null for the rest, while the available figure passes all three, so it is total minus used
     * minus booked, clamped at zero.
     */
    public static String buildSpaceSummary(PVRSpace pvrSpace,boolean useSize) {
        StringBuilder sb = new StringBuilder();
        if (DeviceInfo.isPad()) {
            sb.append(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.record_total));
            sb.append(" ");
            sb.append(formatSpaceValue(null, pvrSpace.getTotalSize(), null,useSize));
            sb.append(" | ");
        }

        sb.append(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.record_finished));
        sb.append(" ");
        sb.append(formatSpaceValue(null, pvrSpace.getUsedSize(), null,useSize));
        sb.append(" | ");
        sb.append(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.record_scheduled));
        sb.append(" ");
        sb.append(formatSpaceValue(null, pvrSpace.getBookingSize(), null,useSize));
        sb.append(" | ");
        sb.append(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.record_available));
        sb.append(" ");
        sb.append(formatSpaceValue(pvrSpace.getUsedSize(), pvrSpace.getTotalSize(), pvrSpace.getBookingSize(),useSize));
        return sb.toString();
    }

    /**
     * Returns the index of the first task whose id equals id. It returns -1 for an empty id, for a
     * list CollectionUtil reports as empty, or when nothing matches.
     */
    public static int indexOfTaskById(List< PVRTask > tasks, String id) {
        int index = -1;
        if (TextUtils.isEmpty(id)) {
            return index;
        }
        if (!CollectionUtil.isEmpty(tasks)) {
            for (int i = 0; i < tasks.size(); i++) {
                if (id.equals(tasks.get(i).getId())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Follows the same selection rule as applyRecordType.
     */
    public static void selectRecordType(boolean exclude, RecordTypeSelectView recordTypeSelectView, RecordTypeSelectView recordTypeSelectViewSeries) {
        if (exclude) {
            if (!recordTypeSelectView.isSelected()) {
                recordTypeSelectView.setIsSelected(true);
                recordTypeSelectViewSeries.setIsSelected(false);
            }
        }
        if (!exclude) {
            if (!recordTypeSelectViewSeries.isSelected()) {
                recordTypeSelectViewSeries.setIsSelected(true);
                recordTypeSelectView.setIsSelected(false);
            }
        }
    }

    /**
     * Keeps the tasks at positions whose state equals selectState, skipping null tasks. Positions
     * missing from the array read as false, so when selectState is false, unmarked tasks are
     * returned.
     */
    public static List< PVRTask > filterTasksBySelection(List< PVRTask > pvrTasks, SparseBooleanArray states, boolean selectState) {
        List< PVRTask > selectedList = new ArrayList< PVRTask >();
        for (int i = 0; i < pvrTasks.size(); i++) {
            if (states.get(i) == selectState) {
                PVRTask pvrTask = pvrTasks.get(i);
                if (null != pvrTask) {
                    selectedList.add(pvrTask);
                }
            }
        }
        return selectedList;
    }

    /**
     * Looks up download task ids for this task's id under the current session's profile, so a
     * session must exist. A null task gives null.
     */
    public static Map< String, String > getDownloadTaskIds(PVRTask task) {
        if (null == task) {
            return null;
        }
        List< String > ids = new ArrayList< String >();
        ids.add(task.getId());
        final String userName = SessionService.getInstance().getSession().getProfileId();
        return DownloadController.getInstance().getTaskIdByContentId(ids, userName);
    }

    /**
     * The channel name stored on the task wins. Otherwise the passed name is kept unless it is
     * empty or the task has no parent plan id; in that case the name comes from the channel detail
     * for the task's channel id, or is null if none is found.
     */
    public static String resolveChannelName(String channelName, PVRTask pvrTask) {
        if (!TextUtils.isEmpty(SynchysisPVRTaskMining.getPVRTaskChannelName(pvrTask))) {
            return SynchysisPVRTaskMining.getPVRTaskChannelName(pvrTask);
        } else {
            if (TextUtils.isEmpty(channelName) || TextUtils.isEmpty(pvrTask.getParentPlanID())) {
                ChannelDetailTool.getInstance();
                ChannelDetail channelDetail = ChannelDetailTool.fillChannelDetail(pvrTask.getChannelId());
                channelName = (null != channelDetail) ? channelDetail.getName() : null;
            }
        }
        return channelName;
    }
}
