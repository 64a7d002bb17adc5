/*
 * Holds one resume as a mutable, serializable bean: profile values, three expected cities and
 * jobs, approval times kept as strings, activity counters and lists of education, work, skill,
 * prize, project and training entries. Instances are built by JsonBeanParser.parseObject from a
 * "resume" JSON object in TalentInfo.parseItem, ResumeDelivery.parseItem and
 * ResumeDeliveryEnt.parse, while ResumeDeliverySimple.getDeliveryDetail creates one holding only a
 * uuid. The two delivery parsers then overwrite relation_uuid and resume_src with values from the
 * enclosing delivery. No method validates or derives anything; each getter returns exactly what
 * was last set.
 */
package com.dorvobex.zp2.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing a Resume only succeeds if every non-null nested element (ResumeEducation,
 * ResumeWorking, ResumeSkill, ResumePrize, ResumeProject, ResumeTraining) is serializable too;
 * otherwise writing it throws NotSerializableException. Declaring the lists as ArrayList rather
 * than List keeps the containers themselves serializable.
 */
public class Resume implements Serializable {
    private String uuid;// resume_uuid
    private String talent_uuid;
    private ArrayList<ResumeEducation> education;
    private ArrayList<ResumeWorking> working;
    /**
     * Stored on its own: nothing here computes it from the working list, so the two can disagree,
     * e.g. 3 years with an empty list.
     */
    private int working_years;
    private ArrayList<ResumeSkill> skill;
    /**
     * The getter hands back this same array, so writing into it changes the resume.
     */
    private String[] expected_industry_tag;
    /**
     * Each numbered city has a matching expected_city_name field with the same index, but no
     * setter updates the other one, so nothing keeps a pair aligned.
     */
    private String expected_city_1;
    private String expected_city_2;
    private String expected_city_3;

    private String expected_city_name_1;
    private String expected_city_name_2;
    private String expected_city_name_3;

    private String expected_job_name_1;
    private String expected_job_name_2;
    private String expected_job_name_3;

    /**
     * Plain int with no range check; an unset salary reads as 0, the same as an explicit 0.
     */
    private int expected_salary;

    /**
     * Kept as raw strings; nothing here parses or orders them, so comparing two of them needs the
     * caller to parse the format.
     */
    private String approval_passed_at;
    private String approval_submitted_at;
    private String approval_rejected_at;

    /**
     * Counters are set from outside; nothing increments them or checks that
     * unread_deliveries_count stays at or below deliveries_count.
     */
    private int visited_count;
    private int favorites_count;
    private int deliveries_count;
    private int unread_deliveries_count;
    private int contact_count;
    private int resume_pct;

    private String pretty_last_visited_at;
    private String evaluation;// 个人评价

    private ArrayList<ResumePrize> prize;// 获奖情况
    private ArrayList<ResumeProject> project;// 项目经验
    private ArrayList<ResumeTraining> training;// 培训情况

    private int status;
    /**
     * ResumeDelivery.parseItem and ResumeDeliveryEnt.parse overwrite this with the delivery uuid,
     * and resume_src with the delivery's resume_src, right after parsing; on a resume from
     * TalentInfo.parseItem both hold only what the JSON supplied.
     */
    private String relation_uuid;
    private String resume_src;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTalent_uuid() {
        return talent_uuid;
    }

    public void setTalent_uuid(String talent_uuid) {
        this.talent_uuid = talent_uuid;
    }

    public int getExpected_salary() {
        return expected_salary;
    }

    public void setExpected_salary(int expected_salary) {
        this.expected_salary = expected_salary;
    }

    public int getWorking_years() {
        return working_years;
    }

    public void setWorking_years(int working_years) {
        this.working_years = working_years;
    }

    public String getExpected_city_1() {
        return expected_city_1;
    }

    public void setExpected_city_1(String expected_city_1) {
        this.expected_city_1 = expected_city_1;
    }

    public String getExpected_city_2() {
        return expected_city_2;
    }

    public void setExpected_city_2(String expected_city_2) {
        this.expected_city_2 = expected_city_2;
    }

    public String getExpected_city_3() {
        return expected_city_3;
    }

    public void setExpected_city_3(String expected_city_3) {
        this.expected_city_3 = expected_city_3;
    }

    public String getExpected_city_name_1() {
        return expected_city_name_1;
    }

    public void setExpected_city_name_1(String expected_city_name_1) {
        this.expected_city_name_1 = expected_city_name_1;
    }

    public String getExpected_city_name_2() {
        return expected_city_name_2;
    }

    public void setExpected_city_name_2(String expected_city_name_2) {
        this.expected_city_name_2 = expected_city_name_2;
    }

    public String getExpected_city_name_3() {
        return expected_city_name_3;
    }

    public void setExpected_city_name_3(String expected_city_name_3) {
        this.expected_city_name_3 = expected_city_name_3;
    }

    public String getExpected_job_name_1() {
        return expected_job_name_1;
    }

    public void setExpected_job_name_1(String expected_job_name_1) {
        this.expected_job_name_1 = expected_job_name_1;
    }

    public String getExpected_job_name_2() {
        return expected_job_name_2;
    }

    public void setExpected_job_name_2(String expected_job_name_2) {
        this.expected_job_name_2 = expected_job_name_2;
    }

    public String getExpected_job_name_3() {
        return expected_job_name_3;
    }

    public void setExpected_job_name_3(String expected_job_name_3) {
        this.expected_job_name_3 = expected_job_name_3;
    }

    public String[] getExpected_industry_tag() {
        return expected_industry_tag;
    }

    public void setExpected_industry_tag(String[] expected_industry_tag) {
        this.expected_industry_tag = expected_industry_tag;
    }

    public String getApproval_passed_at() {
        return approval_passed_at;
    }

    public void setApproval_passed_at(String approval_passed_at) {
        this.approval_passed_at = approval_passed_at;
    }

    public String getApproval_submitted_at() {
        return approval_submitted_at;
    }

    public void setApproval_submitted_at(String approval_submitted_at) {
        this.approval_submitted_at = approval_submitted_at;
    }

    public String getApproval_rejected_at() {
        return approval_rejected_at;
    }

    public void setApproval_rejected_at(String approval_rejected_at) {
        this.approval_rejected_at = approval_rejected_at;
    }

    public int getVisited_count() {
        return visited_count;
    }

    public void setVisited_count(int visited_count) {
        this.visited_count = visited_count;
    }

    public int getFavorites_count() {
        return favorites_count;
    }

    public void setFavorites_count(int favorites_count) {
        this.favorites_count = favorites_count;
    }

    public int getDeliveries_count() {
        return deliveries_count;
    }

    public void setDeliveries_count(int deliveries_count) {
        this.deliveries_count = deliveries_count;
    }

    public int getUnread_deliveries_count() {
        return unread_deliveries_count;
    }

    public void setUnread_deliveries_count(int unread_deliveries_count) {
        this.unread_deliveries_count = unread_deliveries_count;
    }

    public int getContact_count() {
        return contact_count;
    }

    public void setContact_count(int contact_count) {
        this.contact_count = contact_count;
    }

    public int getResume_pct() {
        return resume_pct;
    }

    public void setResume_pct(int resume_pct) {
        this.resume_pct = resume_pct;
    }

    public String getPretty_last_visited_at() {
        return pretty_last_visited_at;
    }

    public void setPretty_last_visited_at(String pretty_last_visited_at) {
        this.pretty_last_visited_at = pretty_last_visited_at;
    }

    public String getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(String evaluation) {
        this.evaluation = evaluation;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through it change this resume.
     */
    public ArrayList<ResumeTraining> getTraining() {
        return training;
    }

    public void setTraining(ArrayList<ResumeTraining> training) {
        this.training = training;
    }

    public ArrayList<ResumeProject> getProject() {
        return project;
    }

    public void setProject(ArrayList<ResumeProject> project) {
        this.project = project;
    }

    public ArrayList<ResumePrize> getPrize() {
        return prize;
    }

    public void setPrize(ArrayList<ResumePrize> prize) {
        this.prize = prize;
    }

    public ArrayList<ResumeEducation> getEducation() {
        return education;
    }

    public void setEducation(ArrayList<ResumeEducation> education) {
        this.education = education;
    }

    public ArrayList<ResumeWorking> getWorking() {
        return working;
    }

    public void setWorking(ArrayList<ResumeWorking> working) {
        this.working = working;
    }

    public ArrayList<ResumeSkill> getSkill() {
        return skill;
    }

    public void setSkill(ArrayList<ResumeSkill> skill) {
        this.skill = skill;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRelation_uuid() {
        return relation_uuid;
    }

    public void setRelation_uuid(String relation_uuid) {
        this.relation_uuid = relation_uuid;
    }

    public String getResume_src() {
        return resume_src;
    }

    public void setResume_src(String resume_src) {
        this.resume_src = resume_src;
    }

}
