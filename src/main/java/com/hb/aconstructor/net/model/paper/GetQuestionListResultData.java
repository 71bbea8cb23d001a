/*
 * Holds a question-list response (camera rule, exam config, paper config, question groups,
 * remaining duration) and derives the UI's data from it. formatToUIObject flattens each group into
 * one QuestionModel per item and attaches parent text to the children of parent-child groups. The
 * answer-card, done-flag and answer lists then read that flattened list by index. getAnswerType
 * recomputes per-type totals on the QuestionConfigModel objects, which are shared by reference
 * between the original groups and the flattened copies, and then drops duplicate types. The
 * getters for config, paper and questions create empty objects on null.
 */
package com.hb.aconstructor.net.model.paper;

import com.alibaba.fastjson.JSON;
import com.hb.aconstructor.ui.paper.AnswerCardModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetQuestionListResultData implements Serializable{
    private CameraAllocationModel  CameraAllocation;//摄像头抽查规则
    private ExamConfigModel        Config;//考试配置
    private List<QuestionModel>    ExamQuestion;
    private PagerConfigModel       Paper;//试卷配置
    private int remainExamDuration;//剩余考试时长
    
    /**过滤重复的试题类型*/
    private List<QuestionConfigModel> getConfigList(List<QuestionConfigModel> list){
    	// Removes, in place, every later entry whose QttId equals an earlier one, so the first
    	// occurrence of each type is kept. The inner loop runs from the end down, so removing
    	// index j never shifts an index still to be checked. For example, QttIds [1,2,1,7] become
    	// [1,2,7]. A null or empty list is returned as it is.
    	if(list != null && list.size() > 0){
    		for(int i = 0;i < list.size();i++){
    			for(int j = list.size()-1;j > i;j--){
    				if(list.get(i).getQttId() == list.get(j).getQttId()){
    					list.remove(j);
    				}
    			}
    		}
    	}
    	
    	return list;
    }
    
    /**获取父子题类型的数量*/
    private int getParentChildQuestionCount(){
    	// Counts groups whose config type is TYPE_PARENTCHILD. getAnswerType compares its running
    	// counter with this number to detect the last such group.
    	List<QuestionModel> list = this.getExamQuestion();
    	long totalSize = list.size();
    	int  count = 0;
    	
    	for(int i = 0; i < totalSize;i++){
    		if(list.get(i).getConfig().getQttId() == QuestionConfigModel.TYPE_PARENTCHILD){
    			count++;
    		}
    	}
    	
    	return count;
    }
    
    /**
     * 获取父子题类型的题目数
     * @param currentParentIndex
     * @return
     */
    private int  getParentQuestionTotalCount(int currentParentIndex){
    	// currentParentIndex is a position in the question list (getAnswerType passes i), not a
    	// count of parent-child groups. The result is that group's item count, and an index
    	// outside the list throws IndexOutOfBoundsException.
    	List<QuestionModel> modelList = getExamQuestion();
    	modelList.size();
    	List<QuestionContentItemModel> list = modelList.get(currentParentIndex).getList();
    	
    	return list.size();
    }
    
    /**获取qttId对应的子题的总的文本数*/
    private int getQuestionTotalCount(int type){
    	// Counts items whose own QttId equals type, across all groups. For example, groups [type 2
    	// with items of QttId 2 and 2] and [type 7 with one item of QttId 2] give 2 for type 2.
    	List<QuestionModel> modelList = getExamQuestion();
    	List<QuestionContentItemModel> itemList = null;
    	QuestionContentItemModel item = null;
    	QuestionConfigModel config = null;
    	int count = 0;
    	int totalModelCount = modelList.size();
    	int totalItemCount = 0;
    	for(int i = 0;i < totalModelCount;i++){
    		itemList = modelList.get(i).getList();
    		config = modelList.get(i).getConfig();
    		totalItemCount = itemList.size();
    		
    		for(int j = 0; j < totalItemCount;j++){
    			item = itemList.get(j);
    			// The test depends only on the group's config, so every item of a parent-child
    			// group is skipped.
    			if(config.getQttId() == QuestionConfigModel.TYPE_PARENTCHILD){
    				continue;
    			}
    			
    			if(item.getQttId() == type){
    				count++;
    			}
    		}
    	}
    	return count;
    }
    
    /**初始化QuizConfig集合的总题目数*/
    private void initQuestionConfig(){
    	// Sets totalCount to 0 on every group's config, so the parent-child sums in getAnswerType
    	// start from zero on each call instead of growing across calls.
    	List<QuestionModel> modelList = getExamQuestion();
    	QuestionConfigModel config = null;
    	int modelCount = modelList.size();
    	for(int i = 0;i < modelCount;i++){
    		config = modelList.get(i).getConfig();
    		config.setTotalCount(0);
    	}
    }

    /**格式化成可在UI中使用的对象*/
    public GetQuestionListResultData formatToUIObject(){
        // The result shares the config, the paper and each group's config object with this
        // instance by reference. Camera rule and remaining duration stay at their defaults.
        GetQuestionListResultData data = new GetQuestionListResultData();
        data.setConfig(this.getConfig());
        data.setPaper(this.getPaper());
        List<QuestionModel> list = this.getExamQuestion();
        List<QuestionModel> newList = new ArrayList<>();
        int modelSize = list.size();

        for(int i = 0; i < modelSize;i++){
            QuestionModel model = list.get(i);
            // An ordinary group with n items becomes n entries of one item each, all pointing to
            // the group's config. For example, 3 single-choice items give 3 entries.
            if(model.getConfig().getQttId() != QuestionConfigModel.TYPE_PARENTCHILD){
                List<QuestionContentItemModel> itemList = model.getList();
                int itemSize = itemList.size();

                for(int j = 0; j < itemSize;j++){
                    QuestionContentItemModel itemModel = itemList.get(j);
                    QuestionModel  tempModel = new QuestionModel();
                    tempModel.setConfig(model.getConfig());
                    tempModel.getList().add(itemModel);
                    newList.add(tempModel);
                }
            }else{
            	//父子题
                List<QuestionContentItemModel> itemList = model.getList();
                List<QuestionContentItemModel> keyList  = new ArrayList<>();
                int itemSize = itemList.size();
                
                //获取parentID == -1的数据，以便后面的数据中的ParentId作索引找相应的父题目内容
                for(int j = 0; j < itemSize;j++){
                    QuestionContentItemModel itemModel = itemList.get(j);
                    // getParentId returns "" for null, so an item without a parent id is never
                    // taken as a parent.
                    if("-1".equals(itemModel.getParentId())){
                        keyList.add(itemModel);
                    }
                }
                
                //拼重父题目的文本
                for(int j = 0; j < itemSize;j++){
                    QuestionContentItemModel itemModel = itemList.get(j);
                    // Parents are only used as text sources and do not become entries of their
                    // own.
                    if("-1".equals(itemModel.getParentId())){
                        continue;
                    }
                    // indexOf relies on QuestionContentItemModel.equals, which compares only Id,
                    // so a probe carrying just the parent id finds the parent.
                    QuestionContentItemModel key = new QuestionContentItemModel();
                    key.setId(itemModel.getParentId());
                    
                    int index = keyList.indexOf(key);
                    if(index >= 0){
                        QuestionContentItemModel parentModel = keyList.get(index);
                        
                        String parentTitle = parentModel.getContentModel().getContent();
                        String title = parentModel.getTitle();
                        
                        // When the parent's content is not empty, the title and content are joined
                        // with "<br>", e.g. title "Read" and content "Text" give "Read<br>Text".
                        // Otherwise the title alone is used.
                        if(!"".equals(parentTitle)){
                        	title = String.format("%s<br>%s", title,parentTitle);
                        }
                        itemModel.setParentContent(title);
                    }

                    // A child whose parent is not found keeps its previous ParentContent but is
                    // still added as an entry.
                    QuestionModel  tempModel = new QuestionModel();
                    tempModel.setConfig(model.getConfig());
                    tempModel.getList().add(itemModel);
                    newList.add(tempModel);
                }

            }
        }

        data.setExamQuestion(newList);
        return data;
    }

    /**
     * 从起始数据到结束位置，创建答题卡
     * @param start
     * @param end
     * @return 答题卡列表
     */
    public List<AnswerCardModel> getAnswerCardList(int start,int end){
        // Builds one card per question in [start, end), copying the used and signed flags from the
        // first item's content model. Callers must keep 0 <= start and end <= list size, or get()
        // throws. If start >= end, the list is empty.
        List<AnswerCardModel>  answerCardList = new ArrayList<>();
        List<QuestionModel> list = getExamQuestion();

        list.size();
        for(int i = start ; i < end; i++){
            List<QuestionContentItemModel> itemList = list.get(i).getList();

            AnswerCardModel answerCardModel = new AnswerCardModel();

            // After formatToUIObject each entry holds exactly one item, so item 0 is the question
            // itself. A group with no items throws here.
            QuestionContentItemModel item = itemList.get(0);
            QuestionContentModel contentModel = item.getContentModel();

            answerCardModel.setIsUsered(contentModel.getIsUsered());
            answerCardModel.setIsSigned(contentModel.getIsSigned());

            answerCardList.add(answerCardModel);
        }

        return answerCardList;
    }
    
    public List<QuestionAnswerModel> getAnswerList(){
    	// Produces one answer per question, in list order, carrying the quiz id and the answer
    	// serialized as JSON by fastjson.
    	List<QuestionAnswerModel> answerList = new ArrayList<>();
    	List<QuestionModel> list = getExamQuestion();
    	
    	for(int i = 0; i < list.size();i++){
    		QuestionModel model = list.get(i);
    		QuestionAnswerModel answer = new QuestionAnswerModel();
    		answer.setQuizId(model.getQuizId());
    		
    		// If serialization throws, the stack trace is printed, the content stays null, and the
    		// entry is still added.
    		try {
				String content = JSON.toJSONString(model.getAnswer());
				answer.setContent(content);
			} catch (Exception e) {
				e.printStackTrace();
			}
    		
    		answerList.add(answer);
    	}
    	
    	return answerList;
    }

    /**
     * 获取答案模式列表
     * @return
     */
    public List<QuestionConfigModel> getAnswerType(){
    	// The reset must come first, because parent-child totals below are added onto the current
    	// value.
    	this.initQuestionConfig();
        List<QuestionConfigModel>  configList = new ArrayList<>();
        List<QuestionModel> list = getExamQuestion();
        
        //总共的父子题类型的数量
        int parentChildQquestionCount = getParentChildQuestionCount();
        int modelCount = list.size();
        int currentParentIndex = 0;

        for(int i = 0;i < modelCount;i++){
            QuestionConfigModel config = list.get(i).getConfig();
            
            // Each parent-child group adds its own item count to its config. The config goes into
            // the result only at the last parent-child group. With two such groups of 3 and 2
            // items sharing one config object, the total is 0+3+2 = 5 and the config is added
            // once. With separate config objects, only the last group's config, holding its own
            // count, is added.
            if(config.getQttId() == QuestionConfigModel.TYPE_PARENTCHILD){
            	currentParentIndex++;
            	config.setTotalCount(config.getTotalCount() + getParentQuestionTotalCount(i));
            	
            	//当前父子题是最后一个
            	if(currentParentIndex == parentChildQquestionCount){
            		configList.add(config);
            	}
            }else{
            	// Other groups get the count of all items of their type across the list, so groups
            	// of the same type get the same total. Their duplicate configs are removed by
            	// getConfigList.
            	int itemCount = getQuestionTotalCount(config.getQttId());
            	config.setTotalCount(itemCount);
            	configList.add(config);
            }
        }
        
        return getConfigList(configList);
    }
    
    /**摄像头抽查规则*/
    public CameraAllocationModel getCameraAllocation() {
		return CameraAllocation;
	}

    /**考试配置*/
	public ExamConfigModel getConfig() {
    	// Creates and stores an empty config when none was set, so callers never receive null.
    	if(Config == null){
    		Config = new ExamConfigModel();
    	}
        return Config;
    }
	
	/**根据起始位置和结束位置，生成答题卡*/
	public List<AnswerCardModel> getDoneAnswerCardList(int start,int end){
		 List<AnswerCardModel>  answerCardList = new ArrayList<>();
		   List<QuestionModel> list = getExamQuestion();

		   list.size();
		   // Same range rule as getAnswerCardList. Here the used and correct flags come from the
		   // QuestionModel rather than its content.
		   for(int i = start ; i < end; i++){
		       List<QuestionContentItemModel> itemList = list.get(i).getList();

		       AnswerCardModel answerCardModel = new AnswerCardModel();


		    		   QuestionContentItemModel item = itemList.get(0);
		    		   item.getContentModel();

		    		   answerCardModel.setIsUsered(list.get(i).isDone());
		    		   answerCardModel.setIsCorrected(list.get(i).isCorrect());
		       

		       answerCardList.add(answerCardModel);
		   }

		   return answerCardList;
	}

    /**试题集合*/
    public List<QuestionModel> getExamQuestion() {
    	// Creates and stores an empty list when none was set. Every other method here reads the
    	// questions through this getter, so they see an empty list instead of null.
    	if(ExamQuestion == null){
    		ExamQuestion = new ArrayList<>();
    	}
        return ExamQuestion;
    }
    
    /**获取完成题列表*/
    public List<Boolean> getIsDoneList(){
    	// One flag per question in list order, so index i matches question i and answer card i.
    	List<QuestionModel> list = this.getExamQuestion();
    	List<Boolean>  doneList = new ArrayList<>();
    	int modelSize = list.size();
    	for(int i = 0;i < modelSize;i++){
    		doneList.add(list.get(i).isDone());
    	}
    	
    	return doneList;
    }

    /**试卷配置model*/
	public PagerConfigModel getPaper() {
    	// Creates and stores an empty paper config when none was set.
    	if(Paper == null){
    		Paper = new PagerConfigModel();
    	}
        return Paper;
    }
	
	/**获取剩余考试时长*/
	public int getRemainExamDuration() {
		return remainExamDuration;
	}

	/**
	 * 初始化用户答案，
	 * @return
	 */
	public GetQuestionListResultData  initUserAnswer(){
        // For true/false questions, marks the content as used exactly when the user has picked
        // true or false, i.e. IsUserCorrect is not UserCorrect_None. It changes the models in
        // place and returns this for chaining.
        List<QuestionModel> list = this.getExamQuestion();
        int len = list.size();

        for(int i = 0; i < len;i++){
        	QuestionModel model = list.get(i);

            int qttId = model.getConfig().getQttId();
            // A parent-child group takes its type from its first item, so a true/false child is
            // handled too. An empty item list throws.
            if(qttId == QuestionConfigModel.TYPE_PARENTCHILD){
            	qttId = model.getList().get(0).getQttId();
            }
            
            // Only TYPE_TRUEFALSE is handled; other types are left unchanged.
            switch (qttId){
                case QuestionConfigModel.TYPE_TRUEFALSE:
                    QuestionContentItemModel  itemModel = model.getList().get(0);
                    QuestionContentModel qm = itemModel.getContentModel();

                    if (qm.getIsUserCorrect() == QuestionContentModel.UserCorrect_None) {
                        qm.setIsUsered(false);
                    } else {
                        qm.setIsUsered(true);
                    }

                    break;
            }

        }

        return this;
    }
	
	public void setCameraAllocation(CameraAllocationModel cameraAllocation) {
		CameraAllocation = cameraAllocation;
	}
	public void setConfig(ExamConfigModel config) {
		Config = config;
	}
	public void setExamQuestion(List<QuestionModel> examQuestion) {
		ExamQuestion = examQuestion;
	}
	public void setPaper(PagerConfigModel paper) {
		Paper = paper;
	}

	public void setRemainExamDuration(int remainExamDuration) {
		this.remainExamDuration = remainExamDuration;
	}
}
